/*
 * Success callback that ignores the BaseResult, even its code, and only runs onSuccess.
 */
package com.brivonia.login_ali.login

import com.melrenia.des.base.BaseResult

//emailLogin编译时生成
internal class LoginPresenterEmailLogin2(private val onSuccess: () -> Unit) : Function1<BaseResult<String>, Unit> {
    override fun invoke(it: BaseResult<String>) {
        onSuccess.invoke()
    }
}
