/*
 * Error callback that first hides loading when isOnlyLoading or isShowState is set, then toasts
 * the throwable with the fixed message.
 */
package com.brivonia.community

import com.melrenia.des.utils.toastException
import mvp.MvpView

class PostAnswerFailureToast(
    private val isOnlyLoading: Boolean,
    private val isShowState: Boolean,
    private val mvpView: MvpView?
) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        if (isOnlyLoading || isShowState) {
            mvpView?.hideLoading()
        }

        p1.toastException("网络请求出错")
    }
}
