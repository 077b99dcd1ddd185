/*
 * Handles the typed user result. A success code gives the user, or null, to action. Any other code
 * goes through PresenterUtils.errorHandle and then errorAction.
 */
package com.brivonia.login_ali.setting

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.UserInfoBean
import com.melrenia.des.utils.PresenterUtils
import mvp.MvpView

class SettingPresenterGetLatestWechatUserExecuteDefault7(
    private val isHasNet: Boolean,
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: MvpView?,
    private val action: ((UserInfoBean?) -> Unit)?,
    private val isToast: Boolean,
    private val errorAction: ((kotlin.Any?) -> kotlin.Unit)?
) : (BaseResult<UserInfoBean>) -> kotlin.Unit {
    override fun invoke(result: BaseResult<UserInfoBean>) {
        // "1" marks a successful response
        if (result.code == "1") {
            // The loading indicator is hidden here only when isHasNet is false. When it is true,
            // this branch never hides it.
            if (!isHasNet) {
                if (isShowState || isOnlyLoading) {
                    mvpView?.hideLoading()
                }
            }
            // A code of "1" with missing data still calls action, passing null.
            if (result.data is UserInfoBean) {
                action?.invoke(result.data as UserInfoBean?)
            } else {
                action?.invoke(null)
            }
        } else {
            // On this path loading is not hidden directly. The state, loading and toast flags go
            // to the shared handler instead.
            PresenterUtils.errorHandle(
                result,
                isShowState,
                isOnlyLoading,
                isToast,
                mvpView
            )
            // errorAction receives the whole result object, and only after the shared error
            // handling has run.
            errorAction?.invoke(result)
        }
    }
}
