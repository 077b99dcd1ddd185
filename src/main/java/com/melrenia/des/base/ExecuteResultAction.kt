/*
 * Handles a finished String result. Code "1" sends the data to action, and every other code goes
 * first to PresenterUtils.errorHandle with the state flags and view, then to errorAction.
 */
package com.melrenia.des.base

import com.melrenia.des.utils.PresenterUtils
import mvp.MvpView

class ExecuteResultAction(
    private val isHasNet: Boolean,
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: MvpView?,
    private val action: ((String?) -> Unit)?,
    private val isToast: Boolean,
    private val errorAction: ((BaseResult<String>) -> Unit)?,
) :
    (BaseResult<String>) -> Unit {
    override fun invoke(result: BaseResult<String>) {
        // code "1" marks a successful response
        if (result.code == "1") {
            // The content view is switched here only when isHasNet is false, a state or loading
            // view was asked for, and a view exists.
            if (!isHasNet) {
                if ((isShowState || isOnlyLoading) && mvpView != null) {
                    mvpView.showContent()
                }
            }
            // Data that is not a String, null included, reaches action as null.
            if (result.data is String) {
                action?.invoke(result.data as String)
            } else {
                action?.invoke(null)
            }
        } else {
            PresenterUtils.errorHandle(
                result,
                isShowState,
                isOnlyLoading,
                isToast,
                mvpView
            )
            errorAction?.invoke(result)
        }
    }
}
