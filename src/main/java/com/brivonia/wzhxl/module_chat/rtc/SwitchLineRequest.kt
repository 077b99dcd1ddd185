/*
 * When a response arrives, requests a fresh line configuration for the config's order. It marks
 * the new config as self-launched and carries over both client types. It then stores the config
 * and the order info and switches line.
 */
package com.brivonia.wzhxl.module_chat.rtc

import com.melrenia.des.common.model.LiveConfigBean
import com.melrenia.des.common.model.OrderInfoBean

internal class SwitchLineRequest(

    private val liveConfigBean: LiveConfigBean,

    private val orin: OrderInfoBean

) : Function1<String?, Unit> {

    override fun invoke(response: String?) {

        // liveType must be non-null here, or the !! throws before any request is made.
        PresenterApplication.instance.requestLineConfig(

            liveConfigBean.orderNo,

            liveConfigBean.liveType!!,

            liveConfigBean.businessType

        ) { bean ->

            bean?.meLanucher = true

            bean?.mqttClientType = liveConfigBean.mqttClientType

            bean?.toClientType = liveConfigBean.toClientType

            // The config and order info are set before switchLine is called; a null bean is still
            // stored.
            PresenterApplication.instance.setLiveConfig(bean)

            PresenterApplication.instance.setOrderInfo(orin)

            PresenterApplication.instance.switchLine(orin, bean)

        }

    }

}
