/*
 * Handles a failed deleteWord request. If either loading flag is set it hides the view's loading
 * indicator, and it always shows the exception as a toast with a fixed fallback message.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.utils.toastException

/**
 * Error action for deleteWord.
 */
internal class DeleteWordErrorAction(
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
