/*
 * Reacts to a string result: code "1" may hide loading and passes the string to the success
 * action, while other codes go to shared error handling and then to the error action.
 */
package com.brivonia.community

import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils
import mvp.MvpView

class PostAnswerStringHandler(
    private val isHasNet: Boolean,
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: MvpView?,
    private val action: ((String?) -> Unit)?,
    private val isToast: Boolean,
    private val errorAction: ((BaseResult<String>) -> Unit)?
) : (BaseResult<String>) -> Unit {
    override fun invoke(p1: BaseResult<String>) {
        // Code "1" marks a successful result
        if (p1.code == "1") {
            // Hides loading only without isHasNet and when a loading state was requested.
            if (!isHasNet && (isShowState || isOnlyLoading)) {
                mvpView?.hideLoading()
            }
            if (p1.data is String) {
                action?.invoke(p1.data as String)
            } else {
                // Non-string data, including null, reaches the action as null.
                action?.invoke(null)
            }
        } else {
            PresenterUtils.errorHandle(p1, isShowState, isOnlyLoading, isToast, mvpView)
            errorAction?.invoke(p1)
        }
    }
}
