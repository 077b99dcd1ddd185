/*
 * Forwards any throwable from the history request to PresenterUtils.onError and does nothing more.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.utils.PresenterUtils

internal object PresenterChatGetHistoryAsyncListError4 : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        PresenterUtils.onError(throwable)
    }
}
