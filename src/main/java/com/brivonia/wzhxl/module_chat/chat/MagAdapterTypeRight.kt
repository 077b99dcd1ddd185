/*
 * Returns the constant value 101 on every call, distinct from 100.
 */
package com.brivonia.wzhxl.module_chat.chat

internal object MagAdapterTypeRight : () -> Int {
    override fun invoke() = 101
}
