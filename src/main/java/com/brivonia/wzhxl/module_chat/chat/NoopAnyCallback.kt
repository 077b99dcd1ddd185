/*
 * Accepts any value and does nothing, for unneeded results.
 */
package com.brivonia.wzhxl.module_chat.chat

internal object NoopAnyCallback : (Any?) -> Unit {
    override fun invoke(value: Any?) = Unit
}
