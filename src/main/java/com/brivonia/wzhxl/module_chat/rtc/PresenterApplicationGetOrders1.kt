/*
 * Merges four results (day arrangement, video list, user order info and a current-time string)
 * into the supplied OrderInfoBean and returns that same bean.
 */
package com.brivonia.wzhxl.module_chat.rtc

import com.brivonia.wzhxl.module_chat.util.parseVideoTimes
import com.brivonia.wzhxl.module_chat.util.syncOrderNo
import com.brivonia.wzhxl.module_chat.util.updateCurrentTime
import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.DayBean
import com.melrenia.des.common.model.OrderInfoBean
import com.melrenia.des.common.model.OrderVideoBean
import kotlin.jvm.internal.Ref

internal class PresenterApplicationGetOrders1 constructor(
    private val orderInfoBean: OrderInfoBean?,
    private val currentTimeLocal: Ref.LongRef
) : Function4<BaseResult<DayBean>, BaseResult<List<OrderVideoBean>>, BaseResult<OrderInfoBean>, BaseResult<String>, OrderInfoBean?> {
    override operator fun invoke(
        arrange: BaseResult<DayBean>,
        videoList: BaseResult<List<OrderVideoBean>>,
        userinfo: BaseResult<OrderInfoBean>,
        currentTimetime: BaseResult<String>
    ): OrderInfoBean? {

        // parseVideoTimes works on the video result first; its data is then attached to the bean.
        parseVideoTimes(videoList)
        orderInfoBean?.videos = videoList.data

        // The day arrangement is updated against the user info before it is stored as mDayBean.
        PresenterApplication.updateDayArrange(arrange, userinfo.data)

        orderInfoBean?.mDayBean = arrange.data
        orderInfoBean?.updateOrderNo = userinfo.data?.updateOrderNo
        // This runs after updateOrderNo is copied, so it sees the new value.
        syncOrderNo(orderInfoBean)

        // This guard means a response without teacherConfig keeps the bean's existing one.
        if (userinfo.data?.teacherConfig != null) {
            orderInfoBean?.teacherConfig = userinfo.data?.teacherConfig
        }
        // A null data fails this String cast. currentTimeLocal is read at call time, not at
        // construction.
        updateCurrentTime(currentTimetime.data as String, orderInfoBean, currentTimeLocal.element)
        // When orderInfoBean is null, the safe calls skip every bean update and null is returned.
        return orderInfoBean
    }
}
