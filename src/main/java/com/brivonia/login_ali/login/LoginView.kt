/*
 * Result callbacks a login screen implements; onlyLive's source defaults to 0.
 */
package com.brivonia.login_ali.login

import com.melrenia.des.common.model.UserInfoBean
import mvp.MvpView

interface LoginView : MvpView {
    fun onLoginSuccess(userInfo: UserInfoBean?) {}
    fun onLoginCancel() {}
    fun onLoginError(message: String?) {}
    fun onlyLive(source: Int = 0) {}

    /** mode 0: after a login; 1: a counsellor whose account is not yet approved. */
    fun navigateAfterLogin(mode: Int = 0) {}
}
