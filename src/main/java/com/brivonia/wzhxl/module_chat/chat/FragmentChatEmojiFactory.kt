package com.brivonia.wzhxl.module_chat.chat

/**
 * Singleton factory that builds a fresh FragmentChatEmoji each time it is invoked.
 */
object FragmentChatEmojiFactory : () -> FragmentChatEmoji {
    
    override fun invoke(): FragmentChatEmoji {
        return FragmentChatEmoji()
    }
}
