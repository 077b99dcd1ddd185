/*
 * Error handler that drops any Throwable it is given, with no effect.
 */
package com.brivonia.wzhxl.module_chat.rtc

import kotlin.jvm.functions.Function1

internal object PresenterApplicationOnCallingIgnoreError2 : Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
    }
}
