/*
 * Singleton error callback that shows each Throwable via toastException, passing no message.
 */
package com.brivonia.login_ali.login

import com.melrenia.des.utils.toastException

//emailLogin编译时生成
internal object LoginPresenterEmailLogin3 : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        it.toastException()
    }
}
