/*
 * Forwards any Throwable it receives straight to PresenterUtils.onError, adding nothing else.
 */
package com.brivonia.wzhxl.module_chat.play

import com.melrenia.des.utils.PresenterUtils

internal object InitDataErrorLogger : (kotlin.Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        PresenterUtils.onError(p1)
    }
}
