package com.melrenia.des.utils

import mvp.MvpView

/**
 * Error callback for string requests: hides the loading view if it was shown,
 * then toasts the error.
 */
internal class ExecuteUtilStringDisposable9( val isOnlyLoading:Boolean,  val isShowState:Boolean,  val mvpView:MvpView?)  : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        // The constructor takes isOnlyLoading before isShowState; either one hides loading before
        // the toast.
        if (isOnlyLoading || isShowState) {
            mvpView?.hideLoading()
        }
        it.toastException("网络请求出错")
    }
}
