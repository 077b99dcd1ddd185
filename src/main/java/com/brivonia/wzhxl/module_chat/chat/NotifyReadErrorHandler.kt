/*
 * This error callback accepts a Throwable and discards it without logging or rethrowing.
 */
package com.brivonia.wzhxl.module_chat.chat

private object NotifyReadErrorHandler : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {

    }

}
