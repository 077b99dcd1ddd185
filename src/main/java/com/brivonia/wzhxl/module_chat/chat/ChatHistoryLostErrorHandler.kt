/*
 * Shows a toast for errors raised while fetching lost chat messages.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.utils.toastException

object ChatHistoryLostErrorHandler : (Throwable?) -> Unit {
    override fun invoke(it: Throwable?) {
        it?.toastException("获取丢失消息出错")
    }
}
