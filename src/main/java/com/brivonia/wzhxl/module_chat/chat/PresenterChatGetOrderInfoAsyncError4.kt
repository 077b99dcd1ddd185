/*
 * Forwards any throwable from the order-info request to PresenterUtils.onError.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.utils.PresenterUtils

internal object PresenterChatGetOrderInfoAsyncError4 : Function1<Throwable, Unit> {
    override fun invoke(err: Throwable) {
        PresenterUtils.onError(err)
    }
}
