/*
 * Sets liveType to 1 on the captured ChatFunBean, changing that shared instance itself, then opens
 * the call with it.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.brivonia.wzhxl.module_chat.chat.model.ChatFunBean

class LiveTypeOneAction(
    private val chatFunBean: ChatFunBean,
    private val activity: BaseChatActivity
) : () -> Unit {
    
    override fun invoke() {
        chatFunBean.liveType = 1
        activity.launchCall(chatFunBean)
    }
}
