/*
 * Ignores every Throwable passed to it; nothing is logged or shown.
 */
package com.brivonia.wzhxl.module_chat.play

internal object SubRecordNoOpErrorHandler : (kotlin.Throwable) -> Unit {
    override fun invoke(p1: Throwable) = Unit
}
