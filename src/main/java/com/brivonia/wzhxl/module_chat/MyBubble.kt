package com.brivonia.wzhxl.module_chat

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The bubble above the hold-to-talk button while a voice message is recorded; it holds the level
 * visualizer and takes its colour and width from the chat screen.
 */
class MyBubble @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr)
