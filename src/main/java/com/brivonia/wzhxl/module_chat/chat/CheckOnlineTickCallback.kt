package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.OrderInfoBean

internal class CheckOnlineTickCallback(private val activity: BaseChatActivity) : (Long?) -> Unit {
    override fun invoke(p1: Long?) {
        if (activity.canCheckOnline()) {
            // Wraps the current order so the presenter can build both queries; one check per
            // party.
            val (mapOther, mapSelf) = activity.presenter().buildOnlineParams(BaseResult<OrderInfoBean>().also {
                it.data = activity.orderInfo()
            })
            (activity.presenter() as PresenterChat).checkOnlineStatus(mapOther, OnlineOtherCallback(activity))
            (activity.presenter() as PresenterChat).checkOnlineStatus(mapSelf, OnlineSelfCallback(activity))
        }
    }
}
