/*
 * Reacts to a lost-history signal and ignores its String argument. The message in the shared
 * reference decides the path: either handle that message and reload history from it, or reload
 * from the start.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.common.model.MsgInfoBean
import com.melrenia.des.utils.LogUtils
import kotlin.jvm.internal.Ref

internal class HistoryLostCallback(
    private val msgInfoBean: Ref.ObjectRef<MsgInfoBean?>,
    private val activity: BaseChatActivity,
) : (String?) -> Unit {
    override fun invoke(p1: String?) {
        val element = msgInfoBean.element
        if (element != null) {
            activity.handleLostMsg(element)
            LogUtils.logd("getHistoryLost  msgUid=${msgInfoBean.element?.msgUid}")
            activity.presenter.getHistory(activity.getOrderInfo(), msgInfoBean.element, "1")
        } else {
            // With at most one row, history is loaded again without a starting message.
            if (activity.adapter.data.size <= 1) {
                activity.presenter.getHistory(activity.getOrderInfo(), null)
            } else {
                activity.handler.removeMessages(989)
            }
        }
    }
}
