/*
 * Final handler for a string result. Code "1" counts as success: loading is hidden only when
 * isHasNet is false and a display flag is set.
 */
package com.brivonia.wzhxl.module_chat.chat

import mvp.MvpView
import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils

internal class PresenterChatStartingChatExecuteDefault7(
    private val isHasNet: Boolean,
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: MvpView?,
    private val action: ((String?) -> Unit)?,
    private val isToast: Boolean,
    private val errorAction: ((BaseResult<String>) -> Unit)?
) : (BaseResult<String>) -> Unit {
    override fun invoke(p1: BaseResult<String>) {
        if (p1.code == "1") {
            if (!isHasNet && (isShowState || isOnlyLoading)) mvpView?.hideLoading()
            (p1.data as? String)?.let {
                action?.invoke(it)
            } ?: action?.invoke(null)
        } else {
            // Other codes get the shared error display first, then errorAction.
            PresenterUtils.errorHandle(p1, isShowState, isOnlyLoading, isToast, mvpView)
            errorAction?.invoke(p1)
        }
    }
}
