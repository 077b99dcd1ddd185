package com.melrenia.des.widget.views.verify

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatEditText
import com.melrenia.des.widget.listeners.OnTextWatcher

/**
 * The entry of a 4-digit verification code: digits only, spaced out; the listener hears each
 * change with the text so far.
 */
class VerifyEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    private var inputCompleteListener: ((VerifyEditText, String) -> Unit)? = null

    /** The code typed so far. */
    val content: String get() = text?.toString().orEmpty()

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        filters = arrayOf(InputFilter.LengthFilter(4))
        gravity = Gravity.CENTER
        letterSpacing = 1f
        addTextChangedListener(object : OnTextWatcher() {
            override fun afterTextChanged(s: String) {
                inputCompleteListener?.invoke(this@VerifyEditText, s)
            }
        })
    }

    fun setInputCompleteListener(listener: (VerifyEditText, String) -> Unit) {
        inputCompleteListener = listener
    }
}
