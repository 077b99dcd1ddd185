package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.common.uplog.UpLogHelper

internal class HistoryNotifyCallback(
    private val message: String,
    private val activity: BaseChatActivity,
) : (Boolean) -> Unit {

    /**
     * The Boolean is ignored. The activity is always closed after the log upload completes.
     */
    override fun invoke(p1: Boolean) {
        UpLogHelper.instance.appLogMqtt(
            title = "获取历史消息异常",
            type = "20012",
            debugResult = message,
            onFinish = OnHistoryNotifyFinish(activity),
        )
    }
}
