/*
 * Callback that accepts a String and discards it without doing anything.
 */
package com.brivonia.wzhxl.module_chat.chat

internal object JoiningAction1 : Function1<String, Unit> {
    override fun invoke(p1: String) {

    }
}
