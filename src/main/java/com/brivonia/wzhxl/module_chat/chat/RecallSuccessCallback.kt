/*
 * String callback that ignores the received message and runs the wrapped no-argument callback.
 */
package com.brivonia.wzhxl.module_chat.chat

internal class RecallSuccessCallback(private val callback: () -> Unit) : (String) -> Unit {
    override fun invoke(message: String) {
        callback()
    }

}
