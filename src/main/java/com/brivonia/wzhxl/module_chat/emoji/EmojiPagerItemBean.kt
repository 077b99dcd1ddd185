package com.brivonia.wzhxl.module_chat.emoji

import android.graphics.Bitmap

/** One page of the emoji pager: its grid size and its emojis (the delete cell last). */
class EmojiPagerItemBean {
    var viewPagerType: Int = EMOJI_SMALL
    var desc: String? = null
    var pageColumnCount: Int = 7
    var pageRowCount: Int = 3
    var groupIcon: Bitmap? = null
    var emojiBeans: List<EmojiBean> = ArrayList()

    companion object {
        const val EMOJI_SMALL = 1
    }
}
