/*
 * Accepts a Boolean result and discards it without side effects.
 */
package com.brivonia.wzhxl.module_chat.chat

internal object NoopBooleanCallback : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = Unit
}
