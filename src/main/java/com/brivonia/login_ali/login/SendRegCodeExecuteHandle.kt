/*
 * Dispatches a string result by its code. Code "1" counts as success and hands the data to the
 * success action. Any other code goes through shared error handling and then to the error
 * callback.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils

class SendRegCodeExecuteHandle(private val isHasNet: Boolean,
                               private val isShowState: Boolean,
                               private val isOnlyLoading: Boolean,
                               private val mvpView: MvpView?,
                               private val action: ((String?) -> Unit)?,
                               private val isToast: Boolean,
                               private val errorAction: ((BaseResult<String>) -> Unit)?) : (BaseResult<String>) -> Unit {
    override fun invoke(result: BaseResult<String>) {
        if (result.code == "1") {
            // Loading is hidden here only when isHasNet is false and a loading flag is set. When
            // isHasNet is true, this branch leaves it showing.
            if (!isHasNet && (isShowState || isOnlyLoading)) {
                mvpView?.hideLoading()
            }
            // A null or non-String payload still reaches the action, as null, so the action must
            // accept null.
            if (result.data is String) {
                action?.invoke(result.data as String)
            } else {
                action?.invoke(null)
            }
        } else {
            // Shared error handling runs first, and then errorAction receives the same result.
            PresenterUtils.errorHandle(result, isShowState, isOnlyLoading, isToast, mvpView)
            errorAction?.invoke(result)
        }
    }
}
