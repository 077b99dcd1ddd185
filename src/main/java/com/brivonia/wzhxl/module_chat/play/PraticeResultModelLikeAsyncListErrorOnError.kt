/*
 * Hands each Throwable to PresenterUtils.onError and does nothing else, so all reporting happens
 * there.
 */
package com.brivonia.wzhxl.module_chat.play

import com.melrenia.des.utils.PresenterUtils

/** 异常回调默认实现 */
class PraticeResultModelLikeAsyncListErrorOnError : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        PresenterUtils.onError(it)
    }
}
