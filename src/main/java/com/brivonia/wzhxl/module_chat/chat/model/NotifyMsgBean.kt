package com.brivonia.wzhxl.module_chat.chat.model

import com.melrenia.des.common.model.MsgInfoBean

/**
 * A message shown as a notification (MessageEvent 5): the message and the sender's mobile, which
 * tells whether it belongs to the open chat.
 */
class NotifyMsgBean {
    var msgInfoBean: MsgInfoBean? = null
    var moblie: String? = null
}
