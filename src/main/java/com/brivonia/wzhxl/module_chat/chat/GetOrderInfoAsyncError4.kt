/*
 * Stateless callback object that hands each Throwable to PresenterUtils.onError unchanged.
 */
package com.brivonia.wzhxl.module_chat.chat

object GetOrderInfoAsyncError4 : kotlin.jvm.functions.Function1<kotlin.Throwable, kotlin.Unit> {
  override fun invoke(e: kotlin.Throwable) = com.melrenia.des.utils.PresenterUtils.onError(e)
}
