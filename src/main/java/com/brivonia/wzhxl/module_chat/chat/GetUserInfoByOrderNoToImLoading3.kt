/*
 * Runs when a subscription starts, ignoring the Disposable itself. It shows or hides the loading
 * indicator based on the two flags.
 */
package com.brivonia.wzhxl.module_chat.chat

class GetUserInfoByOrderNoToImLoading3(
  private val isShowState: Boolean,
  private val isOnlyLoading: Boolean,
  private val mvpView: mvp.MvpView?
) : kotlin.jvm.functions.Function1<io.reactivex.disposables.Disposable, kotlin.Unit> {
  override fun invoke(disposable: io.reactivex.disposables.Disposable) {
    // Either flag alone is enough to show loading; only false/false hides it, and a null mvpView
    // makes both branches no-ops.
    if (isShowState || isOnlyLoading) {
      mvpView?.showLoading("")
    } else {
      mvpView?.hideLoading()
    }
  }
}
