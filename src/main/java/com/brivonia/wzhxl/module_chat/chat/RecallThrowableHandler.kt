/*
 * Error callback that forwards the throwable, both display flags, the view and the optional
 * errorAction unchanged to PresenterUtils.onError.
 */
package com.brivonia.wzhxl.module_chat.chat

import mvp.MvpView
import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils

class RecallThrowableHandler(
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: MvpView?,
    private val errorAction: ((BaseResult<*>) -> Unit)?
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        PresenterUtils.onError(error, isShowState, isOnlyLoading, mvpView, errorAction)
    }

}
