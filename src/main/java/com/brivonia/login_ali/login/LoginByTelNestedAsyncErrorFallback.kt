/*
 * Forwards any exception from the nested phone-login async call to PresenterUtils.onError, passing
 * only the exception itself.
 */
package com.brivonia.login_ali.login

import com.melrenia.des.utils.PresenterUtils

/**
 * 手机号登录
 * 异步嵌套
 * 的异常处理
 */
object LoginByTelNestedAsyncErrorFallback : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        PresenterUtils.onError(
            e
        )
    }
}
