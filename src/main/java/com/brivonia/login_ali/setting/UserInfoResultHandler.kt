/*
 * Result callback for a user-info request where a code of "1" delivers the data to action, and any
 * other code goes to PresenterUtils.errorHandle and then to the optional errorAction.
 */
package com.brivonia.login_ali.setting

import mvp.MvpView
import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.UserInfoBean
import com.melrenia.des.utils.PresenterUtils

class UserInfoResultHandler(
    private val isHasNet: Boolean,
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: MvpView?,
    private val action: ((UserInfoBean?) -> Unit)?,
    private val isToast: Boolean,
    private val errorAction: ((BaseResult<UserInfoBean>) -> Unit)?
) : Function1<BaseResult<UserInfoBean>, Unit> {
    override fun invoke(result: BaseResult<UserInfoBean>) {
        if (result.code == "1") {
            // Loading is hidden here only when isHasNet is false; with isHasNet true this handler
            // leaves it showing.
            if (!isHasNet) {
                if (isShowState || isOnlyLoading) {
                    mvpView?.hideLoading()
                }
            }
            // Data of any other type, including null, reaches action as null, so action always
            // runs on success.
            if (result.data is UserInfoBean) {
                action?.invoke(result.data as UserInfoBean)
            } else {
                action?.invoke(null)
            }
        } else {
            PresenterUtils.errorHandle(result, isShowState, isOnlyLoading, isToast, mvpView)
            errorAction?.invoke(result)
        }
    }
}
