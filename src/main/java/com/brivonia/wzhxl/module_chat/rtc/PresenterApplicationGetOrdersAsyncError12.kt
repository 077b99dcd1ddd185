/*
 * Forwards every Throwable it receives unchanged to PresenterUtils.onError, through one stateless
 * shared instance.
 */
package com.brivonia.wzhxl.module_chat.rtc

import com.melrenia.des.utils.PresenterUtils
import kotlin.jvm.functions.Function1

object PresenterApplicationGetOrdersAsyncError12 : Function1<Throwable, Unit> {
    override operator fun invoke(it: Throwable) {
        PresenterUtils.onError(it)
    }
}
