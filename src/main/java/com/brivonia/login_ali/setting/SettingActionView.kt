/*
 * View contract reporting a settings action's outcome as either success or failure.
 */
package com.brivonia.login_ali.setting

import mvp.MvpView

interface SettingActionView : MvpView {
    fun showSuccess()

    fun showFailure()
}
