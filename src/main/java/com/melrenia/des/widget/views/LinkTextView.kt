package com.melrenia.des.widget.views

import android.content.Context
import android.text.Spannable
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView

/**
 * Message text whose links open on a tap; a tap elsewhere and a long press are handed to the row
 * (mOnItemChildClickListener / mOnItemChildLongClickListener).
 */
class LinkTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    var mOnItemChildClickListener: (() -> Unit)? = null
    var mOnItemChildLongClickListener: (() -> Unit)? = null
    private var linkHit = false

    init {
        setOnClickListener { if (!linkHit) mOnItemChildClickListener?.invoke() }
        setOnLongClickListener { mOnItemChildLongClickListener?.invoke(); true }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val spannable = text as? Spannable
            val layout = layout
            linkHit = false
            if (spannable != null && layout != null) {
                val line = layout.getLineForVertical(event.y.toInt() - totalPaddingTop + scrollY)
                val offset = layout.getOffsetForHorizontal(line, event.x - totalPaddingLeft + scrollX)
                linkHit = spannable.getSpans(offset, offset, ClickableSpan::class.java).isNotEmpty()
            }
        }
        return super.onTouchEvent(event)
    }

    /** Shows the message's text with its spans (links, emoji). */
    fun setSpann(text: CharSequence?) {
        setText(text, BufferType.SPANNABLE)
    }
}
