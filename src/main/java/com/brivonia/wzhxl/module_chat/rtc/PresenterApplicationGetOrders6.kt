/*
 * Handles a failed order load by showing the error toast first and then passing on the captured
 * order; with no callback the order's mDayBean is reset to a new DayBean before prepareOrderCheck.
 */
package com.brivonia.wzhxl.module_chat.rtc

import android.os.Handler
import com.melrenia.des.common.model.DayBean
import com.melrenia.des.common.model.OrderInfoBean
import com.melrenia.des.utils.toastException

class PresenterApplicationGetOrders6(
    private val callback: Function1<OrderInfoBean?, Unit>?,
    private val orderInfoBean: OrderInfoBean?,
    private val hander: Handler
) : Function1<Throwable, Unit> {

    override fun invoke(it: Throwable) {
        it.toastException("初始化订单 出错")
        if (callback == null) {
            // If the order is null, the safe call skips the reset, but the null order is still
            // passed to prepareOrderCheck.
            orderInfoBean?.mDayBean = DayBean()
            PresenterApplication.instance.prepareOrderCheck(orderInfoBean, hander)
        } else {
            callback.invoke(orderInfoBean)
        }
    }
}
