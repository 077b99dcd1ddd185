package com.melrenia.des.utils

import android.app.Activity
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View

/** A link in message text drawn in the given colour without underline; a tap opens it in the app. */
class MyURLSpan(url: String, private val color: Int) : URLSpan(url) {
    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View) {
        url.jumpUrlWeb(widget.context as? Activity, from = "chat")
    }
}
