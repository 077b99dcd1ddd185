/*
 * Fills the order result given at construction with six fetched results: the parsed video list,
 * the teacher config, both online states, a shared work status and the day arrangement. The data
 * is mutated in place and the same instance is returned, or null when there is none. The order of
 * the assignments matters, because the work status is written onto the state objects that were
 * just attached.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.brivonia.wzhxl.module_chat.rtc.PresenterApplication
import com.brivonia.wzhxl.module_chat.util.parseVideoTimes
import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.DayBean
import com.melrenia.des.common.model.OnlineStatusBean
import com.melrenia.des.common.model.OrderInfoBean
import com.melrenia.des.common.model.OrderVideoBean
import com.melrenia.des.common.model.TeacherConfigBean
import com.melrenia.des.common.model.TeacherWorkStatusBean

internal class OrderDetailCombiner6(private val orderInfo: BaseResult<OrderInfoBean>?) :
    (
        BaseResult<OnlineStatusBean>,
        BaseResult<OnlineStatusBean>,
        BaseResult<List<OrderVideoBean>>,
        BaseResult<TeacherWorkStatusBean>,
        BaseResult<DayBean>,
        BaseResult<TeacherConfigBean>
    ) -> BaseResult<OrderInfoBean>? {
    override fun invoke(
        onlinestate: BaseResult<OnlineStatusBean>,
        onlineOwn: BaseResult<OnlineStatusBean>,
        orderVideoList: BaseResult<List<OrderVideoBean>>,
        checkLogin: BaseResult<TeacherWorkStatusBean>,
        arrange: BaseResult<DayBean>,
        teacherConfigBean: BaseResult<TeacherConfigBean>
    ): BaseResult<OrderInfoBean>? {
        // The video times are parsed on the same list object that is stored in the next step.
        parseVideoTimes(orderVideoList)
        orderInfo?.data?.videos = orderVideoList.data
        orderInfo?.data?.teacherConfigBean = teacherConfigBean.data
        orderInfo?.data?.onLineStateOther = onlinestate.data
        orderInfo?.data?.onLineStateOwn = onlineOwn.data
        // One workStatus from checkLogin is copied onto both the own and the other state; this
        // must follow the two assignments above, and it does nothing when a state is null.
        orderInfo?.data?.onLineStateOwn?.workStatus = checkLogin.data?.workStatus
        orderInfo?.data?.onLineStateOther?.workStatus = checkLogin.data?.workStatus

        val instance = PresenterApplication
        // The arrangement is applied before mDayBean is set, as in the four-result combiner.
        instance.updateDayArrange(arrange, orderInfo?.data)
        orderInfo?.data?.mDayBean = arrange.data
        return orderInfo
    }
}
