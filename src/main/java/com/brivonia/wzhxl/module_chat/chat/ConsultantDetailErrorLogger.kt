/*
 * Error callback that passes every throwable unchanged to the shared error reporter.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.utils.PresenterUtils

object ConsultantDetailErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        PresenterUtils.onError(error)
    }
}
