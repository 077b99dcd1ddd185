/*
 * Handles the typed upload result. A success code gives the string data, or null, to action. Any
 * other code goes through PresenterUtils.errorHandle and then errorAction.
 */
package com.brivonia.login_ali.setting

import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils
import mvp.MvpView

class SettingPresenterGetUpLoadFileExecuteDefault7(
    private val isHasNet: Boolean,
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: MvpView?,
    private val action: ((String?) -> Unit)?,
    private val isToast: Boolean,
    private val errorAction: ((kotlin.Any?) -> kotlin.Unit)?
) : (BaseResult<String>) -> kotlin.Unit {
    override fun invoke(result: BaseResult<String>) {
        // "1" marks a successful response
        if (result.code == "1") {
            // The loading indicator is hidden here only when isHasNet is false. When it is true,
            // this branch leaves it showing.
            if (!isHasNet) {
                if (isShowState || isOnlyLoading) {
                    mvpView?.hideLoading()
                }
            }
            // A code of "1" with no string data still calls action, passing null.
            if (result.data is String) {
                action?.invoke(result.data as String?)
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
            // errorAction receives the whole result, and only after the shared error handling has
            // run.
            errorAction?.invoke(result)
        }
    }
}
