package com.melrenia.des.widget.listeners

import android.text.Editable
import android.text.TextWatcher

/** A TextWatcher that reports only the text after each change. */
abstract class OnTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        afterTextChanged(s?.toString().orEmpty())
    }

    abstract fun afterTextChanged(s: String)
}
