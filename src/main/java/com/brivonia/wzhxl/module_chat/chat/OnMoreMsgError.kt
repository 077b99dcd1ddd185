/*
 * This error callback shows the received exception to the user through toastException.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.utils.toastException

private object OnMoreMsgError : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
        p1.toastException()
    }
}
