/*
 * Singleton BaseResult<Boolean> callback whose invoke ignores its argument and returns.
 */
package com.brivonia.login_ali.login

import com.melrenia.des.base.BaseResult

//emailResetPsw编译时生成
object LoginPresenterEmailResetPswNoop8 : Function1<BaseResult<Boolean>, Unit> {
    override fun invoke(it: BaseResult<Boolean>) {

    }
}
