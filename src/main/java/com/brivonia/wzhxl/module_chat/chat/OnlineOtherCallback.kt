/*
 * Stores the other party's online status on the current order, derives the receipt flag from it,
 * then notifies the activity.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.common.model.OnlineStatusBean
import com.melrenia.des.utils.toBooleanNonNull

internal class OnlineOtherCallback(private val activity: BaseChatActivity) :
    (OnlineStatusBean?) -> Unit {
    override fun invoke(bean: OnlineStatusBean?) {
        activity.getOrderInfo()?.onLineStateOther = bean
        activity.isReceiptFlag = bean?.onlineStatus.toBooleanNonNull()
        activity.onOnlineStatusChanged(bean)
    }
}
