/*
 * Handles a successful call-answer result by copying the business type and both client types from
 * the incoming message onto the config. It fills in the order number only when the config lacks
 * one, then passes the config to onLiveReceived. A null config skips the copies but is still
 * passed on.
 */
package com.brivonia.wzhxl.module_chat.rtc

import com.melrenia.des.common.model.LiveConfigBean
import com.melrenia.des.common.model.MsgInfoBean
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.getEmpty

internal class ReceiveVideoBindResult(

    private val msgInfoBean: MsgInfoBean?

) : Function1<LiveConfigBean?, Unit> {

    override fun invoke(liveConfigBean: LiveConfigBean?) {

        liveConfigBean?.businessType = msgInfoBean?.msgInfoExtraBean?.businessType

        liveConfigBean?.mqttClientType = msgInfoBean?.mqttClientType

        liveConfigBean?.toClientType = msgInfoBean?.toClientType

        LogUtils.logd(PresenterApplication.logTag + "  onCalling 4  getLiveReceive 请求接听成功")

        // The null check allows the smart cast for the assignment below.
        if (liveConfigBean?.orderNo.isNullOrEmpty() && liveConfigBean != null) {

            liveConfigBean.orderNo = msgInfoBean?.msgInfoExtraBean?.orderNo.getEmpty()

        }

        PresenterApplication.instance.onLiveReceived(liveConfigBean)

    }

}
