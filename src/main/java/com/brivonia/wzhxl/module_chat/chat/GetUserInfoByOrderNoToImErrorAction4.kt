/*
 * Throwable callback that forwards the error to PresenterUtils.onError. It also passes the two
 * display flags, the nullable view and the optional errorAction, all fixed at construction.
 */
package com.brivonia.wzhxl.module_chat.chat

class GetUserInfoByOrderNoToImErrorAction4(
  private val isShowState: Boolean,
  private val isOnlyLoading: Boolean,
  private val mvpView: mvp.MvpView?,
  private val errorAction: ((com.melrenia.des.base.BaseResult<*>) -> kotlin.Unit)?
) : kotlin.jvm.functions.Function1<kotlin.Throwable, kotlin.Unit> {
  override fun invoke(e: kotlin.Throwable) = com.melrenia.des.utils.PresenterUtils.onError(e,
      this.isShowState, this.isOnlyLoading, this.mvpView, this.errorAction)
}
