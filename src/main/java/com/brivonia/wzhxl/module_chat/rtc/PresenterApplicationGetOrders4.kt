/*
 * Merges a video-list result and a server-time result into the captured order. It parses the video
 * times, attaches the list as the order's videos, corrects the order's time from the server string
 * and the local timestamp in the shared LongRef, and returns that same order.
 */
package com.brivonia.wzhxl.module_chat.rtc

import com.brivonia.wzhxl.module_chat.util.parseVideoTimes
import com.brivonia.wzhxl.module_chat.util.syncOrderNo
import com.brivonia.wzhxl.module_chat.util.updateCurrentTime
import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.OrderInfoBean
import com.melrenia.des.common.model.OrderVideoBean
import kotlin.jvm.internal.Ref

class PresenterApplicationGetOrders4(
    private val orderInfoBean: OrderInfoBean?,
    private val currentTimeLocal: Ref.LongRef
) : Function2<BaseResult<List<OrderVideoBean>>, BaseResult<String>, OrderInfoBean> {

    override fun invoke(
        videoList: BaseResult<List<OrderVideoBean>>,
        currentTimetime: BaseResult<String>
    ): OrderInfoBean {
        parseVideoTimes(videoList)
        orderInfoBean?.videos = videoList.data
		//时间矫正
        updateCurrentTime(currentTimetime.data as String, orderInfoBean, currentTimeLocal.element)
        // If the captured order is null, the safe calls above skip it and this !! throws instead
        // of returning.
        return orderInfoBean!!
    }
}
