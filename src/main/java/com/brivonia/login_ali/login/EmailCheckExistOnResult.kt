/*
 * Result callback that splits a boolean result on its code: code "1" passes the data to the
 * success action, and any other code goes to the shared error handling and then to the optional
 * error action.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils

class EmailCheckExistOnResult(
    private val isHasNet: Boolean,
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: MvpView?,
    private val action: ((Boolean?) -> Unit)?,
    private val isToast: Boolean,
    private val errorAction: ((BaseResult<Boolean>) -> Unit)?,
) : (BaseResult<Boolean>) -> Unit {

    override fun invoke(it: BaseResult<Boolean>) {
        if (it.code == "1") {
            // Loading is hidden here only when isHasNet is false and either display flag is set.
            if (!isHasNet) {
                if (isShowState || isOnlyLoading) {
                    mvpView?.hideLoading()
                }
            }
            // Null data is passed on as null.
            if (it.data is Boolean) {
                action?.invoke(it.data)
            } else {
                action?.invoke(null)
            }
        } else {
            PresenterUtils.errorHandle(
                it,
                isShowState,
                isOnlyLoading,
                isToast,
                mvpView,
            )
            errorAction?.invoke(it)
        }
    }
}
