package com.melrenia.des.widget.listeners

import android.text.Editable
import android.text.TextWatcher

/** A TextWatcher whose afterTextChanged gets the text as a String; the other calls do nothing. */
abstract class OnTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        afterTextChanged(s?.toString())
    }

    open fun afterTextChanged(s: String?) {}
}
