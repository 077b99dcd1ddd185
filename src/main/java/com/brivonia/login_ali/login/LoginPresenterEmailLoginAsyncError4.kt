/*
 * Singleton Throwable callback that passes each error straight to PresenterUtils.onError.
 */
package com.brivonia.login_ali.login

import com.melrenia.des.utils.PresenterUtils

//emailLogin编译时生成
object LoginPresenterEmailLoginAsyncError4 : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        PresenterUtils.onError(it)
    }
}
