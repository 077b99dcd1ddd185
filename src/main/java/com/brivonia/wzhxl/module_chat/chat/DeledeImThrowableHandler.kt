package com.brivonia.wzhxl.module_chat.chat

import mvp.MvpView
import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils

/**
 * Throwable callback that sends the error to the shared handler with the state and loading flags,
 * the view and the optional error callback, so the failure can still reach that callback.
 */
class DeledeImThrowableHandler(
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: MvpView?,
    private val errorAction: ((BaseResult<*>) -> Unit)?,
) :
    (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        PresenterUtils.onError(error, isShowState, isOnlyLoading, mvpView = mvpView, errorAction = errorAction)
    }

}
