package com.melrenia.des.common.arouter

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider

/** The one-tap carrier login of the login module. */
interface AuthLoginIProvider : IProvider {
    fun initAuthSDK()

    /** Opens the carrier's auth page; any failure falls back to the SMS-code login with source. */
    fun startLogin(activity: Activity?, source: Int)
    fun onLoginFinish(isSuccess: Boolean)
}
