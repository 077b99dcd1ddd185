/*
 * Consumes the mapped WeChat-login result. On code "1" it may hide loading and passes the user
 * info, or null, to action; otherwise it runs the shared error handling and then errorAction.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.UserInfoBean
import com.melrenia.des.utils.PresenterUtils

/**
 * 微信登录，
 * 请求结果的处理
 */

class LoginByWechatExecuteResultHandler(
    private val isHasNet: Boolean,
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: MvpView?,
    private val action: ((UserInfoBean?) -> Unit)?,
    private val isToast: Boolean,
    private val errorAction: ((BaseResult<UserInfoBean>) -> Unit?)?
) :
    (BaseResult<UserInfoBean>) -> Unit {
    override fun invoke(it: BaseResult<UserInfoBean>) {
        // Only code "1" counts as success; any other code is an error.
        if (it.code == "1") {
            // Loading is dismissed only when isHasNet is false and a display flag is set.
            if (!isHasNet) {
                if (isShowState || isOnlyLoading) {
                    mvpView?.dismissLoading()
                }
            }

            // A success without a UserInfoBean still calls action, passing null.
            if (it.data is UserInfoBean) {
                action?.invoke(it.data as UserInfoBean)
            } else {
                action?.invoke(null)
            }
        } else {
            PresenterUtils.errorHandle(
                it, isShowState, isOnlyLoading, isToast, mvpView
            )
            // errorAction runs after PresenterUtils.errorHandle and receives the whole result.
            errorAction?.invoke(it)
        }
    }
}
