/*
 * When passed true, sets the chat function panel height to 240 dp converted to pixels. False
 * leaves the height unchanged.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.utils.dip

class ChatTalkHeightCallback(
    private val activity: BaseChatActivity,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        if (value) {
            val height = activity.dip(240)
            activity.binding?.fraChatFun?.layoutParams?.height = height
        }
    }
}
