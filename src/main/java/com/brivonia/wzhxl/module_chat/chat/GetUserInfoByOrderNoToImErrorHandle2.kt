/*
 * Handles a String/BaseResult pair by giving only the BaseResult to PresenterUtils.errorHandle. It
 * adds the three flags and the nullable view captured when the instance is built, and never reads
 * the String.
 */
package com.brivonia.wzhxl.module_chat.chat

class GetUserInfoByOrderNoToImErrorHandle2(
  private val isShowState: Boolean,
  private val isOnlyLoading: Boolean,
  private val isToast: Boolean,
  private val mvpView: mvp.MvpView?
) : kotlin.jvm.functions.Function1<kotlin.Pair<kotlin.String, com.melrenia.des.base.BaseResult<kotlin.Any>>, kotlin.Unit> {
  override fun invoke(pair: kotlin.Pair<kotlin.String, com.melrenia.des.base.BaseResult<kotlin.Any>>) =
      com.melrenia.des.utils.PresenterUtils.errorHandle(pair.second, this.isShowState, this.isOnlyLoading,
      this.isToast, this.mvpView)
}
