/*
 * Sends a busy notice for the given order. It reads liveConfigBean.element when invoked, not when
 * the handler is built, so a config assigned to the shared Ref later is still used.
 */
package com.brivonia.wzhxl.module_chat.rtc

import com.melrenia.des.common.model.LiveConfigBean
import com.melrenia.des.common.model.OrderInfoBean
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

internal class PresenterApplicationOnCallingBusy(private val liveConfigBean: Ref.ObjectRef<LiveConfigBean?>) :
    Function1<OrderInfoBean, Unit> {
    override fun invoke(p1: OrderInfoBean) {
        // 发送类型 "4" 的忙线消息
        PresenterApplication.instance.sentMsg(
            p1,
            "4",
            liveConfigBean.element,
            "对方忙，暂未接通",
            false
        )
    }
}
