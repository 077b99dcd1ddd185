/*
 * Decides whether to show the warning for the first adapter message with status "1". A ready flag
 * lets only one check run at a time.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.common.model.MsgInfoBean
import com.melrenia.des.utils.isVisiable
import com.melrenia.des.utils.viewVisible

class InitLastMsgCheck(
    private val activity: BaseChatActivity,
) : () -> Unit {
    override fun invoke() {
        if (!activity.isChatReady) return
        // Cleared before any work to block re-entry. The early returns below leave it false, and
        // only a posted isChatReady = true restores it.
        activity.isChatReady = false
        // The first MsgInfoBean in adapter order with status "1"; returns when none exists.
        val lastMsg = activity.adapter.data.firstOrNull {
            it is MsgInfoBean && it.status == "1"
        } as? MsgInfoBean ?: return

        // Skips a message already handled, matched by msgUid.
        if (activity.lastReadMsg?.msgUid == lastMsg.msgUid) return
        activity.lastReadMsg = lastMsg
        val warnView = activity.binding?.fraChatWarn ?: return
        // Opens the info only when the warning is not already showing.
        if (!warnView.isVisiable()) {
            warnView.viewVisible()
            activity.presenter.getHistory(activity.getOrderInfo(), lastMsg, "0") { list ->
                InitOpenMsgCallback(warnView, activity).invoke(list)
            }
        }
    }
}
