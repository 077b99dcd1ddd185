package com.brivonia.login_ali.setting

import mvp.MvpView

/**
 * What the settings presenter tells its screen besides MvpView: the account rows to redraw, the
 * logout done, a WeChat bind done and its message.
 */
interface SettingMvpView : MvpView {
    fun refreshUserInfo() {}

    fun showSuccess() {}

    fun showFailure() {}

    fun onBindSuccess() {}

    fun showMessage(msg: String) {}
}
