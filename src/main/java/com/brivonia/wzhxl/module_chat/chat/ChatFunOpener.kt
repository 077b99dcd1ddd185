/*
 * Defers opening one chat function: invoking it passes the captured ChatFunBean to the activity's
 * openChatFun.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.brivonia.wzhxl.module_chat.chat.model.ChatFunBean

class ChatFunOpener(
    private val activity: BaseChatActivity,
    private val chatFunBean: ChatFunBean
) : () -> Unit {
    
    override fun invoke() {
        activity.showCallPop(chatFunBean)
    }
}
