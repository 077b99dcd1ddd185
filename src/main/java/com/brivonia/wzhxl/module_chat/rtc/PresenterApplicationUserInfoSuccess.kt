/*
 * Handles a successful getUserInfoByOrderNo by correcting fields of the loaded order, then passing
 * it with the live config to onOrderInfoLoaded.
 */
package com.brivonia.wzhxl.module_chat.rtc

import com.melrenia.des.common.model.LiveConfigBean
import com.melrenia.des.common.model.OrderInfoBean
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.toNumber

class PresenterApplicationUserInfoSuccess(
    private val orderNo: String,
    private val liveConfigBean: LiveConfigBean?

) : Function1<OrderInfoBean?, Unit> {

    override fun invoke(it: OrderInfoBean?) {
        PresenterApplication.instance.apply {
            LogUtils.logd("${PresenterApplication.logTag}  onCalling 5  getUserInfoByOrderNo 成功")
        }
        // Sets the requested orderNo first, then replaces it with updateOrderNo if that is
        // non-empty; for example, a request for A with updateOrderNo B ends as B.
        it?.orderNo = orderNo
        if (!it?.updateOrderNo.isNullOrEmpty()) {
            it?.orderNo = it?.updateOrderNo
        }
        // A null businessType is filled from the live config's value through toNumber(8).
        if (it?.businessType == null) {
            it?.businessType = liveConfigBean?.businessType.toNumber(8)
        }
        // A null order is still passed on, because each step above uses safe calls.
        PresenterApplication.instance.onOrderInfoLoaded(it, liveConfigBean)
    }
}
