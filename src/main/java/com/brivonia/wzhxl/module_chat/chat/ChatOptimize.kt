package com.brivonia.wzhxl.module_chat.chat

import android.content.Context
import com.melrenia.des.utils.dip

/** Sizes of the chat's input panels. */
object ChatOptimize {
    /** The height of the emoji panel under the input (240dp, the height the keyboard leaves). */
    fun getInputPanelHeight(context: Context): Int = context.dip(240)
}
