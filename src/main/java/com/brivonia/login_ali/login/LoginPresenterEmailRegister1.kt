/*
 * Runs onSuccess only when the result code is "1" or "1016"; a null result or any other code does
 * nothing, and the String argument is ignored.
 */
package com.brivonia.login_ali.login

import com.melrenia.des.base.BaseResult

//emailRegister编译时生成
internal class LoginPresenterEmailRegister1(private val onSuccess: () -> Unit) : Function2<String, BaseResult<String>?, Unit> {
    override fun invoke(first: String, result: BaseResult<String>?) {
        if (result?.code == "1" || result?.code == "1016") {
            onSuccess.invoke()
        }
    }
}
