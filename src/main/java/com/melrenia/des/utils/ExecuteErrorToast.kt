/*
 * Handles a Throwable by hiding loading when either flag is set, then showing a toast.
 */
package com.melrenia.des.utils

import mvp.MvpView

/**
 * The constructor takes isOnlyLoading before isShowState, the reverse of sibling classes.
 */
internal class ExecuteErrorToast(private val isOnlyLoading: Boolean, private val isShowState: Boolean,
                                 private val mvpView: MvpView?) : ((Throwable) -> Unit) {
    override fun invoke(p1: Throwable) {
        if (isOnlyLoading || isShowState) {
            mvpView?.hideLoading()
        }
        p1.toastException("网络请求出错")
    }
}
