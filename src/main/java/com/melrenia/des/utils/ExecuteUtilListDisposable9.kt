package com.melrenia.des.utils

import mvp.MvpView

/**
 * Error callback for list requests: hides the loading view when only loading was shown,
 * then toasts the error.
 */
internal class ExecuteUtilListDisposable9(private val isOnlyLoading:Boolean,private val mvpView:MvpView?)
    : Function1<Throwable, Unit> {

    override fun invoke(it: Throwable) {
        // Only isOnlyLoading hides loading here; the toast below runs for every error.
        if (isOnlyLoading) {
            mvpView?.hideLoading()
        }
        it.toastException("网络请求出错")
    }
}
