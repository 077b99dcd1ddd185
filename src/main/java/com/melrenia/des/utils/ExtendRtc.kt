package com.melrenia.des.utils

import com.brivonia.wzhxl.module_chat.chat.model.NotifyMsgBean
import com.melrenia.des.common.model.MsgInfoBean

/** A message of the user's own goes into the open chat before the server has it (event 5). */
fun eventPostChatSENT(bean: NotifyMsgBean) {
    eventPost(5, bean)
}

/** The send status of a message shown by eventPostChatSENT changed (event 6: the same message). */
fun eventPostChatSENTUpdate(msg: MsgInfoBean) {
    eventPost(6, msg)
}
