/*
 * Error handler that accepts any Throwable and takes no action on it.
 */
package com.brivonia.wzhxl.module_chat.chat

internal object InitPreImGreeting2 : Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
    }
}
