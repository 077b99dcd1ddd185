/*
 * Handles a request failure by hiding loading when needed, then toasting the exception with a
 * fixed message.
 */
package com.brivonia.wzhxl.module_chat.chat

import mvp.MvpView
import com.melrenia.des.utils.toastException

class CreateWordErrorToast(
    private val isOnlyLoading: Boolean,
    private val isShowState: Boolean,
    private val mvpView: MvpView?
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        // Loading is hidden only if one of these flags caused it to be shown, and a null view is
        // skipped.
        if (isOnlyLoading || isShowState) {
            mvpView?.hideLoading()
        }
        e.toastException("\u7f51\u7edc\u8bf7\u6c42\u51fa\u9519")
    }
}
