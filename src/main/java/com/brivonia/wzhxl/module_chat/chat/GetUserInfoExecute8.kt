/*
 * Result handler that ignores any order result it receives and does nothing on either success or
 * failure.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.OrderInfoBean

object GetUserInfoExecute8 : Function1<BaseResult<OrderInfoBean>, Unit> {
    override fun invoke(p1: BaseResult<OrderInfoBean>) {

    }
}
