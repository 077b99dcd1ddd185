/*
 * Accepts a nullable Long and discards it without side effects.
 */
package com.brivonia.wzhxl.module_chat.chat

internal object NoopLongCallback : (Long?) -> Unit {
    override fun invoke(value: Long?) = Unit
}
