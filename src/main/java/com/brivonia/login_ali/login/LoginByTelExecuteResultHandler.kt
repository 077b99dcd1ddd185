/*
 * Consumes the mapped phone-login result. On success it may hide loading and passes the String
 * data, or null, to action; on failure it runs the shared error handling and then errorAction.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils

/**
 * 手机号登录，
 * 请求结果的处理
 */

class LoginByTelExecuteResultHandler(
    private val isHasNet: Boolean,
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: MvpView?,
    private val action: ((String?) -> Unit)?,
    private val isToast: Boolean,
    private val errorAction: ((BaseResult<String>) -> Unit?)?
) :
    (BaseResult<String>) -> Unit {
    override fun invoke(it: BaseResult<String>) {
        // Only code "1" counts as success; every other code takes the error branch.
        if (it.code == "1") {
            // Loading is dismissed only when isHasNet is false; when it is true, this handler
            // leaves the indicator as it is.
            if (!isHasNet) {
                if (isShowState || isOnlyLoading) {
                    mvpView?.dismissLoading()
                }
            }
            // A success without String data still calls action, passing null.
            if (it.data is String) {
                action?.invoke(it.data as String)
            } else {
                action?.invoke(null)
            }
        } else {
            PresenterUtils.errorHandle(
                it, isShowState, isOnlyLoading, isToast, mvpView
            )
            // errorAction runs after the shared error handling and gets the full result.
            errorAction?.invoke(it)
        }
    }
}
