/*
 * Singleton callback that accepts any BaseResult and ignores it.
 */
package com.brivonia.login_ali.login

import com.melrenia.des.base.BaseResult

//emailRegister编译时生成
internal object LoginPresenterEmailRegisterNoop2 : Function1<BaseResult<*>, Unit> {
    override fun invoke(it: BaseResult<*>) {
    }
}
