/*
 * Fills the order result given at construction with four fetched results: the other side's and own
 * online state, the video list and the day arrangement. It mutates that shared object's data
 * rather than building a new one and returns the same instance, or null when none was given.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.brivonia.wzhxl.module_chat.rtc.PresenterApplication
import com.brivonia.wzhxl.module_chat.util.parseVideoTimes
import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.DayBean
import com.melrenia.des.common.model.OnlineStatusBean
import com.melrenia.des.common.model.OrderInfoBean
import com.melrenia.des.common.model.OrderVideoBean

internal class OrderDetailCombiner4(private val orderInfo: BaseResult<OrderInfoBean>?) :
    (
        BaseResult<OnlineStatusBean>,
        BaseResult<OnlineStatusBean>,
        BaseResult<List<OrderVideoBean>>,
        BaseResult<DayBean>
    ) -> BaseResult<OrderInfoBean>? {
    override fun invoke(
        onlinestate: BaseResult<OnlineStatusBean>,
        onlineOwn: BaseResult<OnlineStatusBean>,
        videoList: BaseResult<List<OrderVideoBean>>,
        arrange: BaseResult<DayBean>
    ): BaseResult<OrderInfoBean>? {
        orderInfo?.data?.onLineStateOther = onlinestate.data
        orderInfo?.data?.onLineStateOwn = onlineOwn.data
        // The times are parsed on the list object itself before it is stored, so videos holds the
        // processed entries.
        parseVideoTimes(videoList)
        orderInfo?.data?.videos = videoList.data
        val instance = PresenterApplication
        // The arrangement is applied to the order data before mDayBean is set to the raw day data.
        instance.updateDayArrange(arrange, orderInfo?.data)
        orderInfo?.data?.mDayBean = arrange.data
        return orderInfo
    }
}
