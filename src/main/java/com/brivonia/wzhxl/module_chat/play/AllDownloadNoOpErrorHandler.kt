package com.brivonia.wzhxl.module_chat.play

/**
 * Ignores every Throwable it receives; nothing is logged, shown or rethrown.
 */
internal object AllDownloadNoOpErrorHandler : (kotlin.Throwable) -> Unit {
    override fun invoke(p1: Throwable) = Unit
}
