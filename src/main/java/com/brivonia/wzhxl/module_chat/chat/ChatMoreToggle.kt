/*
 * Sizes the chat function panel when the plus area expands and logs the click first, while
 * collapsing changes nothing.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.common.uplog.UpLogHelper
import com.melrenia.des.utils.dip

class ChatMoreToggle(
    private val activity: BaseChatActivity
) : (Boolean) -> Unit {
    
    override fun invoke(expanded: Boolean) {
        if (expanded) {
            UpLogHelper.logChat(
                "app_chat_more", "app_聊天_加号点击", activity.upPropertyBean
            )
            // The height is dip(135) for each row reported by funFragment().rowCount(), so two
            // rows give twice dip(135).
            val resultHeight = activity
                .dip(135) * activity.getFragmentChatFun().getSpanCount()
            // If the binding, the panel or its layout params is null, the resize is skipped
            // without error.
            activity.binding?.fraChatFun?.layoutParams?.height = resultHeight
        }
    }
}
