/*
 * Polls online status on each tick, ignoring the tick value: once the chat is ready, it queries
 * the other party's and the user's own status, and each reply goes to its own callback.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.OrderInfoBean

internal class CheckOnlineTickCallback(private val activity: BaseChatActivity) : (Long?) -> Unit {
    override fun invoke(p1: Long?) {
        if (activity.isChatReady) {
            val (mapOther, mapSelf) = activity.presenter.getOnlineStatusParams(BaseResult<OrderInfoBean>().also {
                it.data = activity.getOrderInfo()
            })
            activity.presenter.queryClientOnlineStatus(mapOther, OnlineOtherCallback(activity))
            activity.presenter.queryClientOnlineStatus(mapSelf, OnlineSelfCallback(activity))
        }
    }
}
