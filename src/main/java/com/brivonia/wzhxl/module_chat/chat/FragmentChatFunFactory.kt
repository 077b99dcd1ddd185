package com.brivonia.wzhxl.module_chat.chat

/**
 * Singleton factory that builds a fresh FragmentChatFun each time it is invoked.
 */
object FragmentChatFunFactory : () -> FragmentChatFun {
    
    override fun invoke(): FragmentChatFun {
        return FragmentChatFun()
    }
}
