/*
 * Request error handler. It hides loading when either display flag is set, then shows the
 * throwable as a toast with a fixed request-error text.
 */
package com.brivonia.wzhxl.module_chat.chat

import mvp.MvpView
import com.melrenia.des.utils.toastException

internal class PresenterChatStartingChatExecuteDefault9(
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
