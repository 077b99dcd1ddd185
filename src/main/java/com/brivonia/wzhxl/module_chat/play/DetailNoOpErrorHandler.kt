/*
 * Ignores every Throwable passed to it, without logging or reporting.
 */
package com.brivonia.wzhxl.module_chat.play

internal object DetailNoOpErrorHandler : (kotlin.Throwable) -> Unit {
    override fun invoke(p1: Throwable) = Unit
}
