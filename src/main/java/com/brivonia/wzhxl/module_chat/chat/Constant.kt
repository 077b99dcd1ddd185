package com.brivonia.wzhxl.module_chat.chat

/** Intent extras of the agreement screens. */
object Constant {
    const val INTENT_ID = "intent_id"
    const val INTENT_TYPE = "intent_type"
    const val CHAT_BEAN = "chat_bean"
}
