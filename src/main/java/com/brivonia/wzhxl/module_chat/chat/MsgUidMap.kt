/*
 * Returns a new, empty mutable string list on every call, so callers never share one.
 */
package com.brivonia.wzhxl.module_chat.chat

internal object MsgUidMap : () -> MutableList<String> {
    override fun invoke() = mutableListOf<String>()
}
