/*
 * Error callback that accepts any throwable and deliberately does nothing with it.
 */
package com.brivonia.wzhxl.module_chat.chat

internal object ConsultantDetailIgnoreError : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
    }
}
