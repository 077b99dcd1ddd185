/*
 * Handles a Throwable from the request. If a loading or state view was asked for, it hides the
 * loading view, then shows the exception as a toast with a fixed message.
 */
package com.brivonia.wzhxl.module_chat.chat

import mvp.MvpView
import com.melrenia.des.utils.toastException

/**
 * 请求异常时关闭加载状态并提示
 */
class PresenterChatUpdateOnoffLineInlinedExecuteDefault9(private val isOnlyLoading: Boolean, private val isShowState: Boolean, private val mvpView: MvpView?) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        if (isOnlyLoading || isShowState) {
            mvpView?.hideLoading()
        }
        e.toastException("网络请求出错")
    }
}
