package com.melrenia.des.utils

import android.graphics.drawable.GradientDrawable
import android.view.View
import java.security.MessageDigest

/** The MD5 of the text (UTF-8) in lower-case hex. */
fun md5(text: String): String = MessageDigest.getInstance("MD5")
    .digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

/** An outline of borderWidth px in color, with corners of radius px, on a clear background. */
fun View.stroke(color: Int, borderWidth: Int, radius: Int) {
    background = GradientDrawable().apply {
        setStroke(borderWidth, color)
        cornerRadius = radius.toFloat()
    }
}
