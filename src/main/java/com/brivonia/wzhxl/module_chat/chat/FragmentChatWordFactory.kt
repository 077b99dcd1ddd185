package com.brivonia.wzhxl.module_chat.chat

/**
 * Singleton factory that builds a fresh FragmentChatWord each time it is invoked.
 */
object FragmentChatWordFactory : () -> FragmentChatWord {
    
    override fun invoke(): FragmentChatWord {
        return FragmentChatWord()
    }
}
