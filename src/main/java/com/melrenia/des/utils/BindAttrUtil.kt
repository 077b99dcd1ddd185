package com.melrenia.des.utils

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView

/** Binding adapters the data-bound layouts use. */
object BindAttrUtil {
    @JvmStatic
    fun spanString(view: TextView, span: SpannableStringBuilder?) {
        view.text = span
    }

    /** Shows the view only while the content is there (a count of "0" counts as none). */
    @JvmStatic
    fun contentVisiable(view: View, content: String?) {
        view.visibility = if (content.isNullOrEmpty() || content == "0") View.GONE else View.VISIBLE
    }
}
