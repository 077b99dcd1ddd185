package com.brivonia.wzhxl.module_chat.chat

import mvp.MvpView
import com.melrenia.des.utils.toastException

/**
 * Throwable callback that hides loading when either flag is set, then shows the error as a toast
 * with a fixed fallback message.
 */
class DeledeImErrorToast(
    private val isOnlyLoading: Boolean,
    private val isShowState: Boolean,
    private val mvpView: MvpView?,
) : (Throwable) -> Unit{
    override fun invoke(error: Throwable) {
        if (isOnlyLoading || isShowState) mvpView?.hideLoading()
        error.toastException("网络请求出错")
    }

}
