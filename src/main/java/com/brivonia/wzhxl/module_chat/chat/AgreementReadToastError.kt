/*
 * On a request failure, hides loading when either flag is set, then passes the exception and a
 * fixed message to toastException.
 */
package com.brivonia.wzhxl.module_chat.chat

import mvp.MvpView
import com.melrenia.des.utils.toastException

/**
 * The constructor takes isOnlyLoading before isShowState, the reverse of the sibling handlers.
 */
internal class AgreementReadToastError(
    private val isOnlyLoading: Boolean,
    private val isShowState: Boolean,
    private val mvpView: MvpView?,
) : (Throwable) -> Unit {
    override fun invoke(exception: Throwable) {
        if (isOnlyLoading || isShowState)
            mvpView?.hideLoading()
        exception.toastException("网络请求出错")
    }
}
