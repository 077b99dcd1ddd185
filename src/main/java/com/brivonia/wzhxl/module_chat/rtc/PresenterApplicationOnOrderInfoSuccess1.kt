/*
 * Processes fetched order info. Among the valid orders, it picks the one in service at a
 * server-adjusted time and drops an outdated local copy of it from the ObjectBox box. If that
 * order has been extended, it resets renewal flags and posts handler messages. It then chooses a
 * schedule list by business type and, for professional talk, handles the day schedule. Every path
 * ends in handleOrderInfo.
 */
package com.brivonia.wzhxl.module_chat.rtc

import android.os.Handler
import com.brivonia.wzhxl.module_chat.chat.talk.TChatActivity
import com.brivonia.wzhxl.module_chat.util.getCurrentServiceOrder
import com.brivonia.wzhxl.module_chat.util.getVaildOrders
import com.brivonia.wzhxl.module_chat.util.handleDaySchedule
import com.melrenia.des.common.model.OrderInfoBean
import com.melrenia.des.common.uplog.UpLogHelper
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.ManageOrder
import com.melrenia.des.utils.isProfessTalk
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.utils.toLongOrZero
import db.CaUserStore
import io.objectbox.Box
import com.melrenia.des.common.model.OrderVideoBean

suspend fun onOrderInfoSuccess(data: OrderInfoBean?,hander:Handler?) {
    // The offset is added to the device clock: an offset of 3000 with a clock of 10000 gives
    // 13000. A null offset yields the plain device time.
    val currentTime = data?.currentTime.toLongOrZero() + System.currentTimeMillis()
    val list: MutableList<OrderVideoBean>? = getVaildOrders(data)?.toMutableList()
    // With no valid orders, selection is skipped and currentVaildOrder keeps its earlier value.
    if (list == null || list.isEmpty()) {
        UpLogHelper.appLog("没有有效订单","70018")
    } else {
        val currentServiceOrder: OrderVideoBean? = getCurrentServiceOrder(list, currentTime)
        data?.orderNo = currentServiceOrder?.orderNo
        var orders = ManageOrder.findOrders(currentServiceOrder?.orderNo)
        // A stored copy with the same start but an earlier end is outdated, for example stored end
        // 1000 against current end 1600. It is removed, and orders is nulled so the later branch
        // cannot remove it again.
        if (orders != null && orders!!.startTimeLong == currentServiceOrder?.startTimeLong
            && orders!!.endTimeLong.toLongOrZero() < currentServiceOrder?.endTimeLong.toLongOrZero()) {
            val key: Box<OrderVideoBean>? = CaUserStore.getOrderVideoBox()
            val res: Boolean? = key?.remove(orders)
            LogUtils.logd("ManageOrder remove $res")
            orders = null
        }
        val currentOderTime: OrderVideoBean? = data?.currentVaildOrder
        // The order held before, with the same start and a later new end, marks an extension.
        if (currentOderTime != null && currentOderTime!!.startTimeLong == currentServiceOrder?.startTimeLong) {
            val currentOrderTime: Long = currentOderTime.endTimeLong.toLongOrZero()
            if (currentOrderTime < currentServiceOrder?.endTimeLong.toLongOrZero()) {
                LogUtils.logd("${PresenterApplication.instance.getLogTag()} onOrderInfoSuccess 有新订单进来 ${currentOderTime?.endTimeLong ?: ""} < ${currentServiceOrder?.endTimeLong ?: ""}")
                // These resets act on getOrderInfo(), the instance's order info, which need not be
                // data.
                PresenterApplication.instance.getOrderInfo()?.isHasVideoPay = null
                PresenterApplication.instance.getOrderInfo()?.clickClose = false
                PresenterApplication.instance.getOrderInfo()?.currentVaildOrder?.showLast30s = null
                if (orders != null) {
                    val key: Box<OrderVideoBean>? = CaUserStore.getOrderVideoBox()
                    val toastMsg = "ManageOrder remove ${key?.remove(orders)}"
                    LogUtils.logd(toastMsg)
                }
                UpLogHelper.appLog("下单成功，有新订单下发，取消续费弹框","70024",
                    "${currentServiceOrder?.endTime} 旧单^${currentOderTime?.endTime}")
                // 1024 is delayed 180000 ms (3 min) and 1023 is sent at once; a null handler posts
                // nothing.
                hander?.sendEmptyMessageDelayed(1024,180000L)
                hander?.sendEmptyMessage(1023)
            }
        }
        // Assigned only after the comparison above, so that check sees the old order.
        data?.currentVaildOrder = currentServiceOrder
    }

    // Defaults to daySchedule; only the three consult types switch to consultDaySchedule.
    var scheduleDate: MutableList<Map<String, Any>>? = data?.mDayBean?.daySchedule
    if (data?.orderBizType == TChatActivity.getUserOrderBizType()) {
        scheduleDate = data?.mDayBean?.daySchedule
    } else if (data?.orderBizType == TChatActivity.getConsultBizType()
        || data?.orderBizType == TChatActivity.getConsultBizTypeAlt()
        || data?.orderBizType == TChatActivity.getConsultBizTypeExtra()
    ) {
        scheduleDate = data?.mDayBean?.consultDaySchedule
    }
    if (isProfessTalk()) {
        if (data?.currentVaildOrder != null && !scheduleDate.isNullOrEmpty()) {
            // For the talk type, a canOrder not true per toBooleanNonNull only uploads a log;
            // other types always reach handleDaySchedule.
            if (data?.orderBizType == TChatActivity.getUserOrderBizType() && !data?.userConfig?.canOrder.toBooleanNonNull()) {//不可约
                UpLogHelper.appLog("后台不可约userConfig?.canOrder ${data?.userConfig?.canOrder}","70050")
            } else {
                handleDaySchedule(data)
            }
        }
    }
    // Runs on every path, including null data and an empty order list.
    PresenterApplication.instance.handleOrderInfo(data,hander)
}
