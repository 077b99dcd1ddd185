/*
 * Each call returns a new, empty, mutable set of strings.
 */
package com.brivonia.wzhxl.module_chat.chat

internal object MsgUidAudioTeacherSet : () -> MutableSet<String> {
    override fun invoke(): MutableSet<String> = mutableSetOf()
}
