/*
 * Returns the constant view-type value 100 on every call.
 */
package com.brivonia.wzhxl.module_chat.chat

internal object MagAdapterTypeLeft : () -> Int {
    override fun invoke() = 100
}
