/*
 * Dispatches a user-info result by its code. Code "1" counts as success and hands the bean to the
 * success action. Any other code goes through shared error handling and then to the error
 * callback.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.UserInfoBean
import com.melrenia.des.utils.PresenterUtils

class UserInfoExecuteHandle(private val isHasNet: Boolean,
                            private val isShowState: Boolean,
                            private val isOnlyLoading: Boolean,
                            private val mvpView: MvpView?,
                            private val action: ((UserInfoBean?) -> Unit)?,
                            private val isToast: Boolean,
                            private val errorAction: ((BaseResult<UserInfoBean>) -> Unit)?) : (BaseResult<UserInfoBean>) -> Unit {
    override fun invoke(result: BaseResult<UserInfoBean>) {
        if (result.code == "1") {
            // Loading is hidden here only when isHasNet is false and a loading flag is set. When
            // isHasNet is true, this branch leaves it showing.
            if (!isHasNet && (isShowState || isOnlyLoading)) {
                mvpView?.hideLoading()
            }
            // A null or non-UserInfoBean payload still reaches the action, as null, so the action
            // must accept null.
            if (result.data is UserInfoBean) {
                action?.invoke(result.data as UserInfoBean)
            } else {
                action?.invoke(null)
            }
        } else {
            // Shared error handling runs first, and then errorAction receives the same failed
            // result.
            PresenterUtils.errorHandle(result, isShowState, isOnlyLoading, isToast, mvpView)
            errorAction?.invoke(result)
        }
    }
}
