package com.brivonia.wzhxl.module_chat.chat

import com.brivonia.wzhxl.module_chat.emoji.EmojiBean

/** Hears the emoji panel: an emoji picked, or the delete cell. */
interface EmojiSelectListener {
    fun onEmojiSelected(emoj: EmojiBean)

    fun onEmojiDelete()
}
