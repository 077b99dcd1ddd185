/*
 * Throwable callback that hides loading if either flag is set, then always shows the error through
 * toastException with a fixed message.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import com.melrenia.des.utils.toastException

//emailResetPsw编译时生成
class LoginPresenterEmailResetPswError9(
        private val isOnlyLoading: Boolean,
        private val isShowState: Boolean,
        private val mvpView: MvpView?
) : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        // The constructor puts isOnlyLoading before isShowState, unlike the Execute callbacks, but
        // the OR makes their order irrelevant here.
        if (isOnlyLoading || isShowState) {
            mvpView?.hideLoading()
        }
        it.toastException("网络请求出错")
    }
}
