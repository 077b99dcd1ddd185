package com.melrenia.des.utils

import android.graphics.drawable.GradientDrawable
import android.view.View

/** An outline of the given width and colour with corners of the given radius (px), on a clear background. */
fun View.stroke(width: Int, radius: Int, color: Int) {
    background = GradientDrawable().apply {
        setStroke(width, color)
        cornerRadius = radius.toFloat()
    }
}
