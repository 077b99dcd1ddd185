/*
 * Shows any error passed to it as a toast.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.utils.toastException

internal object ToastErrorCallback : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        e.toastException()
    }
}
