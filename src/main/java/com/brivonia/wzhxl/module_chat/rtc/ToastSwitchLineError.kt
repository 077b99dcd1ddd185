/*
 * Error callback for line switching that shows the Throwable through toastException with no custom
 * message.
 */
package com.brivonia.wzhxl.module_chat.rtc

import com.melrenia.des.utils.toastException

internal object ToastSwitchLineError : Function1<Throwable, Unit> {

    override fun invoke(error: Throwable) {

        error.toastException()

    }

}
