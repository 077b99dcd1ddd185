/*
 * Result handler that discards every order-info result it receives; one shared instance serves all
 * callers.
 */
package com.brivonia.wzhxl.module_chat.rtc

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.OrderInfoBean
import kotlin.jvm.functions.Function1

object PresenterApplicationGetUserInfoByOrderNoToImExecute8 :
    Function1<BaseResult<OrderInfoBean?>, Unit> {
    override fun invoke(p1: BaseResult<OrderInfoBean?>) {
        //不必回调
    }
}
