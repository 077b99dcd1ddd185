/*
 * On a failed request, calls showContent if either flag is set, then always passes the error and a
 * fixed message to toastException.
 */
package com.brivonia.community

import mvp.MvpView
import com.melrenia.des.utils.toastException

/**
 * The constructor takes isOnlyLoading before isShowState, unlike the sibling handlers.
 */
class AnswerDetailNetworkErrorHandler(
    private val isOnlyLoading: Boolean,
    private val isShowState: Boolean,
    private val mvpView: MvpView?
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        when {
            isOnlyLoading || isShowState -> {
                mvpView?.showContent()
            }
        }
        e.toastException("网络请求出错")
    }
}
