/*
 * Sends each incoming Throwable straight to PresenterUtils.onError; the object keeps no state
 * between calls.
 */
package com.brivonia.wzhxl.module_chat.rtc

import com.melrenia.des.utils.PresenterUtils
import kotlin.jvm.functions.Function1

object PresenterApplicationGetOrdersAsyncError16 : Function1<Throwable, Unit> {
    override operator fun invoke(it: Throwable) {
        PresenterUtils.onError(it)
    }
}
