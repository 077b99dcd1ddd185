/*
 * Handles a finished request whose data is a string, in the same way as the live-config handler.
 * On code "1" it hides loading only when isHasNet is false and a state or loading view was used,
 * then passes the string or null to action. Otherwise PresenterUtils.errorHandle runs first, then
 * errorAction.
 */
package com.brivonia.wzhxl.module_chat.chat

import mvp.MvpView
import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils

class RecallStringResultHandler(
    private val isHasNet: Boolean,
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: MvpView?,
    private val action: ((String?) -> Unit)?,
    private val isToast: Boolean,
    private val errorAction: ((BaseResult<*>) -> Unit)?
) : (BaseResult<String>) -> Unit {
    override fun invoke(result: BaseResult<String>) {
        // "1" is the success code
        if (result.code == "1") {
            if (!isHasNet && (isShowState || isOnlyLoading)) {
                mvpView?.hideLoading()
            }
            (result.data as? String)?.let {
                action?.invoke(it)
            } ?: run {
                action?.invoke(null)
            }
        } else {
            PresenterUtils.errorHandle(result, isShowState, isOnlyLoading, isToast, mvpView)
            errorAction?.invoke(result)
        }
    }
}
