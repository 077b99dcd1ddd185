package com.brivonia.login_ali.login

import mvp.MvpView
import com.melrenia.des.utils.toastException

/**
 * Error callback that hides loading when either flag is set, then toasts the error with a fixed
 * message string.
 */
class EmailBindEmailToastError(
        private val isOnlyLoading: Boolean,
        private val isShowState: Boolean,
        private val mvpView: MvpView?
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        // The flags are only ORed, so their order in the constructor does not matter.
        if (isOnlyLoading || isShowState) mvpView?.hideLoading()
        it.toastException("网络请求出错")
    }
}
