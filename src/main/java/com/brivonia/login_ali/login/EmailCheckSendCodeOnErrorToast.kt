/*
 * Throwable callback that hides loading if either flag is set, then toasts the exception with a
 * fixed network-error message.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import com.melrenia.des.utils.toastException

class EmailCheckSendCodeOnErrorToast(
    private val isOnlyLoading: Boolean,
    private val isShowState: Boolean,
    private val mvpView: MvpView?,
) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        if (isOnlyLoading || isShowState) {
            mvpView?.hideLoading()
        }
        it.toastException("网络请求出错")
    }
}
