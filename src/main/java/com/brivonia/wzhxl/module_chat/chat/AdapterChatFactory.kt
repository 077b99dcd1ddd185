package com.brivonia.wzhxl.module_chat.chat

/**
 * Singleton factory that returns a new AdapterChat on every call.
 */
object AdapterChatFactory : () -> AdapterChat {
    
    override fun invoke(): AdapterChat {
        return AdapterChat()
    }
}
