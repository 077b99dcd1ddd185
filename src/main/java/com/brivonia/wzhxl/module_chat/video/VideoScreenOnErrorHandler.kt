/*
 * Error callback that ignores every Throwable it receives and returns Unit.
 */
package com.brivonia.wzhxl.module_chat.video

import kotlin.jvm.functions.Function1

object VideoScreenOnErrorHandler : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) = Unit
}
