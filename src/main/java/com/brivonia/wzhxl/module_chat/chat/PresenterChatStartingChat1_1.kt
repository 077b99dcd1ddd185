/*
 * A no-op (String) -> Unit callback that discards the string it is given.
 */
package com.brivonia.wzhxl.module_chat.chat

object PresenterChatStartingChat1_1 : (String) -> Unit {
    override fun invoke(p1: String) {
        // Result is ignored.
    }

}
