/*
 * When invoked, passes the user info fixed at construction to the presenter's view through
 * onLoginSuccess. If the view is null, nothing happens.
 */
package com.brivonia.login_ali.login

import com.melrenia.des.common.model.UserInfoBean

internal class UserInfoLoginSuccess(private val presenter: LoginPresenter, private val userInfo: UserInfoBean) : () -> Unit {
    override fun invoke() {
        notifyLoginSuccess()
    }

    private fun notifyLoginSuccess() {
        presenter.mvpView?.onLoginSuccess(userInfo)
    }
}
