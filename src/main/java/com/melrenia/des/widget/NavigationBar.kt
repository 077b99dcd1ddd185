/*
 * Builds the title bar in code as a frame layout holding three text views: back at the start, the
 * title centred, and a right button at the end. The right button stays hidden until it gets text.
 * The back view does nothing until setBackListener is called.
 */
package com.melrenia.des.widget

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.melrenia.des.utils.dip

/**
 * The title bar of TitleActivity: back button on the left, title in the middle, an optional text
 * button on the right.
 */
class NavigationBar(context: Context) : FrameLayout(context) {
    private val tvNavbarBack = TextView(context).apply {
        text = "‹"
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f)
        gravity = Gravity.CENTER
        setPadding(dip(16), 0, dip(16), 0)
    }
    private val tvNavbarTitle = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        setTextColor(0xFF222222.toInt())
    }
    /**
     * Public so callers can style the right button directly; setRightBtnText still controls its
     * visibility.
     */
    val tvNavbarRight = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        setPadding(dip(16), 0, dip(16), 0)
        gravity = Gravity.CENTER
        visibility = GONE
    }

    init {
        addView(tvNavbarBack, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START))
        addView(tvNavbarTitle, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(tvNavbarRight, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END))
        // The bar is at least 48dp tall. The side views fill its height, so their tap areas span
        // the whole bar.
        minimumHeight = dip(48)
    }

    fun setTitle(title: CharSequence?) {
        tvNavbarTitle.text = title
    }

    fun setBackListener(listener: OnClickListener) {
        tvNavbarBack.setOnClickListener(listener)
    }

    fun setRightBtnText(text: CharSequence?) {
        tvNavbarRight.text = text
        // Null or empty text hides the button, and GONE leaves no space for it in the layout.
        tvNavbarRight.visibility = if (text.isNullOrEmpty()) GONE else VISIBLE
    }

    fun setNavBarRightBtnListener(listener: OnClickListener) {
        tvNavbarRight.setOnClickListener(listener)
    }
}
