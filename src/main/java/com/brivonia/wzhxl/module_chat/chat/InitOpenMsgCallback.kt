/*
 * Completion for opening the last message's info. It ignores the list, hides the warning view, and
 * re-enables the ready flag 210 ms later so InitLastMsgCheck can run again.
 */
package com.brivonia.wzhxl.module_chat.chat

import android.view.View
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.melrenia.des.utils.viewGone

class InitOpenMsgCallback(
    private val view: View,
    private val activity: BaseChatActivity,
) : (List<MultiItemEntity>?) -> Unit {
    override fun invoke(list: List<MultiItemEntity>?) {
        view.viewGone()
        activity.handler.postDelayed({ activity.isChatReady = true }, 210L)
    }
}
