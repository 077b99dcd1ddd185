/*
 * Result callback that discards the pair's String and hands its BaseResult to
 * PresenterUtils.errorHandle. The presenter's mvpView is read on each call, not captured at
 * construction.
 */
package com.brivonia.wzhxl.module_chat.chat

class GetOrderInfoAsyncErrorHandle2(
  private val presenter: com.melrenia.des.base.BasePresenter<*>
) : kotlin.jvm.functions.Function1<kotlin.Pair<kotlin.String, com.melrenia.des.base.BaseResult<kotlin.Any>>, kotlin.Unit> {
  override fun invoke(pair: kotlin.Pair<kotlin.String, com.melrenia.des.base.BaseResult<kotlin.Any>>) =
      com.melrenia.des.utils.PresenterUtils.errorHandle(pair.second, mvpView = this.presenter.mvpView)
}
