/*
 * Hands each Throwable unchanged to PresenterUtils.onError, through one stateless object shared by
 * all callers.
 */
package com.brivonia.wzhxl.module_chat.rtc

import com.melrenia.des.utils.PresenterUtils
import kotlin.jvm.functions.Function1

object PresenterApplicationGetOrdersAsyncListError4 : Function1<Throwable, Unit> {
    override operator fun invoke(it: Throwable) {
        PresenterUtils.onError(it)
    }
}
