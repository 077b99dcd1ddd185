/*
 * Dispatches a delete response. Code "1" hands a String payload, or null, to action, and any other
 * code, for example "0", goes to shared error handling and then to errorAction.
 */
package com.brivonia.wzhxl.module_chat.chat

import mvp.MvpView
import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils

class DeleteWordResultHandler(
    private val isHasNet: Boolean,
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: MvpView?,
    private val action: ((String?) -> Unit)?,
    private val isToast: Boolean,
    private val errorAction: ((BaseResult<*>) -> Unit)?
) : (BaseResult<String?>) -> Unit {
    override fun invoke(result: BaseResult<String?>) {
        // code "1" marks a successful response
        if (result.code == "1") {
            // Loading is hidden here only when isHasNet is false and a display flag is set, and
            // with isHasNet true this handler leaves it alone.
            if (!isHasNet && (isShowState || isOnlyLoading)) {
                mvpView?.hideLoading()
            }

            // A null or non-String payload reaches action as null.
            if (result.data is String) {
                action?.invoke(result.data as String?)
            } else {
                action?.invoke(null)
            }
        } else {
            // errorAction runs after the shared handler and gets the same result.
            PresenterUtils.errorHandle(result, isShowState, isOnlyLoading, isToast, mvpView)
            errorAction?.invoke(result)
        }
    }
}
