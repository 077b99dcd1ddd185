/*
 * Throwable handler that forwards the error, the display flags, the view and the optional
 * errorAction unchanged to PresenterUtils.onError.
 */
package com.brivonia.wzhxl.module_chat.chat

import mvp.MvpView
import com.melrenia.des.utils.PresenterUtils

internal class PresenterChatUpdateOnoffLineExecuteDefault4(
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: MvpView?,
    private val errorAction: ((com.melrenia.des.base.BaseResult<*>) -> Unit)?
) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        PresenterUtils.onError(p1, isShowState, isOnlyLoading, mvpView, errorAction)
    }
}
