package com.melrenia.des.common.arouter

import com.alibaba.android.arouter.facade.template.IProvider

/** The one-tap carrier login of the login module. */
interface AuthLoginIProvider : IProvider {
    fun initAuthSDK()
    fun onLoginFinish(isSuccess: Boolean)
}
