/*
 * Singleton BaseResult<String> callback whose invoke ignores its argument and returns.
 */
package com.brivonia.login_ali.login

import com.melrenia.des.base.BaseResult

//emailRegister编译时生成
object LoginPresenterEmailRegisterNoop8 : Function1<BaseResult<String>, Unit> {
    override fun invoke(it: BaseResult<String>) {

    }
}
