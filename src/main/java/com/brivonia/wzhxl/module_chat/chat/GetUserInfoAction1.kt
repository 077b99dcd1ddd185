/*
 * Before handing an order to onUserInfo, this copies updateOrderNo into orderNo when updateOrderNo
 * is non-empty. A null order, or one with an empty updateOrderNo, is passed on unchanged.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.common.model.OrderInfoBean

internal class GetUserInfoAction1(private val onUserInfo: (OrderInfoBean?) -> Unit?) :
    Function1<OrderInfoBean?, Unit> {
    override fun invoke(it: OrderInfoBean?) {
        if (!it?.updateOrderNo.isNullOrEmpty() && it != null) {
            it.orderNo = it!!.updateOrderNo
        }
        onUserInfo.invoke(it)
    }
}
