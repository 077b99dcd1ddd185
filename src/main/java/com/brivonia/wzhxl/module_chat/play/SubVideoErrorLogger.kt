/*
 * Reports each Throwable through PresenterUtils.onError and does nothing more with it.
 */
package com.brivonia.wzhxl.module_chat.play

import com.melrenia.des.utils.PresenterUtils

internal object SubVideoErrorLogger : (kotlin.Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        PresenterUtils.onError(p1)
    }
}
