/*
 * Error handler that swallows every Throwable without logging or reporting it.
 */
package com.brivonia.wzhxl.module_chat.play

internal object InitDataNoOpErrorHandler : (kotlin.Throwable) -> Unit {
    override fun invoke(p1: Throwable) = Unit
}
