/*
 * Handles success the same way as GetOrders2: the received value is unused, and the captured order
 * goes to the callback if there is one, else to prepareOrderCheck with the handler.
 */
package com.brivonia.wzhxl.module_chat.rtc

import android.os.Handler
import com.melrenia.des.common.model.OrderInfoBean

class PresenterApplicationGetOrders5(
    private val callback: Function1<OrderInfoBean?, Unit>?,
    private val orderInfoBean: OrderInfoBean?,
    private val hander: Handler
) : Function1<OrderInfoBean, Unit> {

    override fun invoke(it: OrderInfoBean) {
        if (callback == null) {
            PresenterApplication.instance.prepareOrderCheck(orderInfoBean, hander)
        } else {
            callback.invoke(orderInfoBean)
        }
    }
}
