/*
 * Handles a failed updateWord request. If either loading flag is set it hides the view's loading
 * indicator, and it always toasts the exception with a fixed fallback message.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.utils.toastException

/**
 * Error action for updateWord.
 */
internal class UpdateWordErrorAction(
    private val isOnlyLoading: Boolean,
    private val isShowState: Boolean,
    private val mvpView: mvp.MvpView?
) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        if (isOnlyLoading || isShowState) {
            mvpView?.hideLoading()
        }
        t.toastException("网络请求出错")
    }
}
