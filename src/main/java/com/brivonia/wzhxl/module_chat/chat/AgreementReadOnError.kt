/*
 * Forwards each stream error to the shared error handler with the display flags, the optional view
 * and the optional error callback, and returns whatever that handler returns.
 */
package com.brivonia.wzhxl.module_chat.chat

import mvp.MvpView
import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils

internal class AgreementReadOnError(
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: MvpView?,
    private val errorAction: ((BaseResult<*>) -> Unit)?
) : (Throwable) -> Unit {
    override fun invoke(exception: Throwable) = PresenterUtils.onError(
        exception,
        isShowState,
        isOnlyLoading,
        mvpView,
        errorAction
    )
}
