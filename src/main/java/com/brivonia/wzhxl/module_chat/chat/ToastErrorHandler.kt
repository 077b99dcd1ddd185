package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.utils.toastException

/**
 * Singleton error callback that reports any Throwable through the toastException extension.
 */
object ToastErrorHandler : (Throwable) -> Unit {
    
    override fun invoke(it: Throwable) {
        it.toastException()
    }
}
