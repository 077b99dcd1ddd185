/*
 * Passes the result half of a string-and-result pair to the shared error handler, together with
 * the fixed display flags and the optional view, and drops the string.
 */
package com.brivonia.wzhxl.module_chat.chat

import mvp.MvpView
import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils

internal class AgreementReadErrorHandle(
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val isToast: Boolean,
    private val mvpView: MvpView?
) : (Pair<String, BaseResult<Any>>) -> Unit {
    override fun invoke(it: Pair<String, BaseResult<Any>>) {
        PresenterUtils.errorHandle(
            it.second,
            isShowState,
            isOnlyLoading,
            isToast,
            mvpView
        )
    }
}
