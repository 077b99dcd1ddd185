/*
 * Handles a failed order load by passing the captured order on: with no callback the order first
 * gets a fresh DayBean and goes to prepareOrderCheck, otherwise it goes to the callback.
 */
package com.brivonia.wzhxl.module_chat.rtc

import android.os.Handler
import com.melrenia.des.common.model.DayBean
import com.melrenia.des.common.model.OrderInfoBean
import com.melrenia.des.utils.toastException

class PresenterApplicationGetOrders3(
    private val callback: Function1<OrderInfoBean?, Unit>?,
    private val orderInfoBean: OrderInfoBean?,
    private val hander: Handler
) : Function1<Throwable, Unit> {

    override fun invoke(it: Throwable) {
        if (callback == null) {
            orderInfoBean?.mDayBean=DayBean()
            PresenterApplication.instance.prepareOrderCheck(orderInfoBean, hander)
        } else {
            callback.invoke(orderInfoBean)
        }
        // The error toast is shown only after the order has been passed on, the reverse of the
        // order used in GetOrders6.
        it.toastException("初始化订单 出错")
    }
}
