/*
 * Callback that ignores the BaseResult, even its code, and always calls onSuccess with false.
 */
package com.brivonia.login_ali.login

import com.melrenia.des.base.BaseResult

//emailResetPsw编译时生成
internal class LoginPresenterEmailResetPsw1(private val onSuccess: Function1<Boolean, Unit>) : Function1<BaseResult<*>, Unit> {
    override fun invoke(it: BaseResult<*>) {
        onSuccess.invoke(false)//总是调用
    }
}
