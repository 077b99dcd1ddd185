/*
 * Sends any Throwable it receives, unmodified, to PresenterUtils.onError from a single stateless
 * object.
 */
package com.brivonia.wzhxl.module_chat.rtc

import com.melrenia.des.utils.PresenterUtils
import kotlin.jvm.functions.Function1

object PresenterApplicationGetOrdersAsyncListError8 : Function1<Throwable, Unit> {
    override operator fun invoke(it: Throwable) {
        PresenterUtils.onError(it)
    }
}
