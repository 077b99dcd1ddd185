/*
 * Converts an untyped String/BaseResult pair into a typed BaseResult<OrderInfoBean>. Code and
 * message are copied across, and data only when its type matches. The new result goes to the
 * optional callback and is then returned.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.common.model.OrderInfoBean

class GetUserInfoByOrderNoToImResult6(
  private val actionString: callback.ResultCallback<kotlin.String, com.melrenia.des.base.BaseResult<OrderInfoBean>, kotlin.Unit>?
) : kotlin.jvm.functions.Function1<kotlin.Pair<kotlin.String, com.melrenia.des.base.BaseResult<kotlin.Any>>, com.melrenia.des.base.BaseResult<com.melrenia.des.common.model.OrderInfoBean>> {
  override fun invoke(pair: kotlin.Pair<kotlin.String, com.melrenia.des.base.BaseResult<kotlin.Any>>): com.melrenia.des.base.BaseResult<com.melrenia.des.common.model.OrderInfoBean> {
    val baseResult = com.melrenia.des.base.BaseResult<OrderInfoBean>()
    baseResult.code = pair.second.code
    baseResult.message = pair.second.message
    // Data of another type, or null, fails the check, so data keeps whatever BaseResult's
    // constructor set. For example, a String payload yields a result carrying only code and
    // message.
    if (pair.second.data is com.melrenia.des.common.model.OrderInfoBean) {
      baseResult.data = pair.second.data as com.melrenia.des.common.model.OrderInfoBean
    }
    // The callback receives the same instance that is returned, so any change it makes to
    // baseResult is visible to the caller.
    actionString?.invoke(pair.first, baseResult)
    return baseResult
  }
}
