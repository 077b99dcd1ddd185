/*
 * Checks on the main thread whether the local service should keep running. It finds the valid
 * orders from the received order, picks the one in service at the server-adjusted time, and
 * compares it with the order captured at construction. A later end time for the same start time
 * counts as an extension and restarts the timer; every other case releases the current service.
 */
package com.brivonia.wzhxl.module_chat.rtc

import android.os.Handler
import com.brivonia.wzhxl.module_chat.util.getCurrentServiceOrder
import com.brivonia.wzhxl.module_chat.util.getVaildOrders
import com.melrenia.des.common.model.OrderInfoBean
import com.melrenia.des.common.uplog.UpLogHelper
import com.melrenia.des.utils.toLongOrZero
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PresenterApplicationGetRtcHandleMessage(
    private val orderInfoBean: OrderInfoBean?,
    private val hander: Handler
) : Function1<OrderInfoBean?, Unit> {

    override fun invoke(it: OrderInfoBean?) {
        GlobalScope.launch(Dispatchers.Main) {
            val queryValidOrders = getVaildOrders(it)
            // A null or empty list logs the event, releases the current service and stops, so the
            // steps below always have at least one order.
            if (queryValidOrders == null || queryValidOrders.isEmpty()) {
                UpLogHelper.appLog("没有有效订单 549", "70018")
                PresenterApplication.instance.releaseCurrent()
                return@launch
            }
            // Adds currentTime, converted with toLongOrZero, to the local clock; for example, an
            // offset of 2000 with a local time of 1,000,000 gives 1,002,000.
            val currentTimestamp = it?.currentTime.toLongOrZero() + System.currentTimeMillis()
            val currentVaildOrder = getCurrentServiceOrder(queryValidOrders, currentTimestamp)
            if (orderInfoBean?.currentVaildOrder != null) {
                // Equal start times mean the same order; only then are the end times compared, for
                // example a stored end of 10:00 against a new end of 10:30.
                if (orderInfoBean?.currentVaildOrder?.startTimeLong == currentVaildOrder?.startTimeLong) {
                    //说明是同一个订单，需要考虑是否存在延长的情况
                    if (orderInfoBean?.currentVaildOrder?.endTimeLong.toLongOrZero() < currentVaildOrder?.endTimeLong.toLongOrZero()
                    ) {
                        //代表有一个延长服务过来
                        PresenterApplication.instance.getOrderBean()?.mDayBean = null
                        // Clears mDayBean, restarts the timer and returns before releaseCurrent,
                        // so an extended order keeps its service running.
                        PresenterApplication.instance.startTimer(hander)
                        return@launch
                    }
                }
                // Reached when the order is different, or is the same order with an equal or
                // earlier end time.
                PresenterApplication.instance.releaseCurrent()
            } else {
                //目前没有开启任何订单，释放掉本地的服务
                PresenterApplication.instance.releaseCurrent()
            }
        }
    }
}
