/*
 * Handles an exception from the phone-login request by forwarding it to PresenterUtils.onError,
 * along with the display flags, the view and the optional error callback.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import com.melrenia.des.utils.PresenterUtils

/**
 * 手机号登录，
 * 请求的异常处理
 */
class LoginByTelExecuteError(
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: MvpView?,
    private val errorAction: ((Any) -> Unit)?
) :
    (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        PresenterUtils.onError(
            e, isShowState, isOnlyLoading, mvpView, errorAction
        )
    }
}
