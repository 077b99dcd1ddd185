package com.brivonia.wzhxl.module_chat.emoji

import android.graphics.Bitmap
import com.chad.library.adapter.base.entity.MultiItemEntity

/** One emoji cell: its text code (filter, e.g. "[微笑]"), its picture and its cell type. */
class EmojiBean : MultiItemEntity {
    var filter: String? = null
    var icon: Bitmap? = null
    var isSelect: Boolean = false
    /** 90 a small emoji (or the delete cell), 92 a category tab. */
    var adapterType: Int = 90

    override fun getItemType(): Int = adapterType
}
