/*
 * Forwards any exception from the phone-login async request to PresenterUtils.onError, passing
 * only the exception itself.
 */
package com.brivonia.login_ali.login

import com.melrenia.des.utils.PresenterUtils

/**
 * 手机号登录，
 * 异步请求的异常处理
 */

object LoginByTelAsyncErrorFallback : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        PresenterUtils.onError(
            e
        )
    }
}
