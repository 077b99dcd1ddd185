/*
 * Handles a failed getWords request. It hides loading only when isOnlyLoading is set, then toasts
 * the exception with a fixed fallback message.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.utils.toastException

/**
 * Error action for getWords.
 */
internal class GetWordsErrorAction(
    private val isOnlyLoading: Boolean,
    private val mvpView: mvp.MvpView?
) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        if (isOnlyLoading) {
            mvpView?.hideLoading()
        }
        t.toastException("网络请求出错")
    }
}
