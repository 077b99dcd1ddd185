/*
 * On an exception during phone login, this handler hides the loading indicator if either display
 * flag is set. It then passes the exception and a fixed message to toastException.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import com.melrenia.des.utils.toastException

/**
 * 手机号登录，
 * 的网络错误处理
 */

class LoginByTelExecuteNetError(
    private val isOnlyLoading: Boolean,
    private val isShowState: Boolean,
    private val mvpView: MvpView?
) :
    (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        if (isOnlyLoading || isShowState) {
            mvpView?.dismissLoading()
        }
        it.toastException("网络请求出错")
    }
}
