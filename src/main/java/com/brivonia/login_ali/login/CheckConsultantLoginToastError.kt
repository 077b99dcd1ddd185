/*
 * Error callback that hides the loading indicator when either flag is set, then shows the error as
 * a toast with a fixed message string.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import com.melrenia.des.utils.toastException

class CheckConsultantLoginToastError(
        private val isOnlyLoading: Boolean,
        private val isShowState: Boolean,
        private val mvpView: MvpView?
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        // The two flags are only ORed, so their order in the constructor has no effect here.
        if (isOnlyLoading || isShowState) mvpView?.hideLoading()
        it.toastException("网络请求出错")
    }
}
