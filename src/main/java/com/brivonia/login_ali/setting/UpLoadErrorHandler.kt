/*
 * Error callback that hides the view's loading indicator when either flag is set, then toasts the
 * throwable with a fixed message.
 */
package com.brivonia.login_ali.setting

import mvp.MvpView
import com.melrenia.des.utils.toastException

class UpLoadErrorHandler(
    private val isOnlyLoading: Boolean,
    private val isShowState: Boolean,
    private val mvpView: MvpView?
) : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        if (isOnlyLoading || isShowState) {
            mvpView?.hideLoading()
        }
        error.toastException("网络请求出错")
    }
}
