/*
 * Passes each Throwable as it is to PresenterUtils.onError, using one shared and stateless object.
 */
package com.brivonia.wzhxl.module_chat.rtc

import com.melrenia.des.utils.PresenterUtils
import kotlin.jvm.functions.Function1

object PresenterApplicationGetOrdersAsyncError4 : Function1<Throwable, Unit> {
    override operator fun invoke(it: Throwable) {
        PresenterUtils.onError(it)
    }
}
