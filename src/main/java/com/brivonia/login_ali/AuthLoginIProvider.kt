package com.brivonia.login_ali

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route

/** The login module's one-tap carrier login (ManageLoginAli), for the app shell and the token login. */
@Route(path = "/login/AliLogin")
class AuthLoginIProvider : com.melrenia.des.common.arouter.AuthLoginIProvider {
    override fun init(context: Context?) {}

    /** Fetches the SDK's secret from the server's channel config and sets the SDK up with it. */
    override fun initAuthSDK() {
        ManageLoginAli.fetchChannelConfig(AuthLoginIProviderInitAuthSDK1)
    }

    override fun startLogin(activity: Activity?, source: Int) {
        ManageLoginAli.startLogin(activity, source)
    }

    override fun onLoginFinish(isSuccess: Boolean) {
        ManageLoginAli.onLoginFinished(isSuccess)
    }
}
