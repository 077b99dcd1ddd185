/*
 * View contract for settings screens, adding message, phone number and upload-finished display to
 * MvpView.
 */
package com.brivonia.login_ali.setting

import mvp.MvpView

interface SettingView : MvpView {
    fun showMessage(message: String)

    fun showTel(tel: String)

    fun showUploadDone()

    fun sendCodeSuccess()
}
