/*
 * Alternate completion for opening message info. It ignores the list, restores the ready flag
 * after 210 ms, and hides the warning view if one exists.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.melrenia.des.utils.viewGone

class InitLastMsgFallback(
    private val activity: BaseChatActivity,
) : (List<MultiItemEntity>?) -> Unit {
    override fun invoke(list: List<MultiItemEntity>?) {
        activity.handler.postDelayed({ activity.isChatReady = true }, 210L)
        activity.binding?.fraChatWarn?.viewGone()
    }
}
