/*
 * Logs the given message as a history-fetch error and hands the log call a callback that closes
 * the chat activity; the Boolean argument is ignored.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.common.uplog.UpLogHelper

internal class HistoryNotifyCallback(
    private val message: String,
    private val activity: BaseChatActivity,
) : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        UpLogHelper.appLogMqtt("获取历史消息异常", "20012", message, OnHistoryNotifyFinish(activity))
    }
}
