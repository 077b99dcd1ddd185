/*
 * An EditText limited to digits and to count characters. It draws no background, only one
 * underline per cell below the text. Every text change redraws the view and then reports the full
 * current text to the listener, whether or not all cells are filled, so the listener has to check
 * the length itself. The colour setters redraw at once.
 */
package com.melrenia.des.widget.views.verify

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatEditText

/**
 * A verification-code input of four digits, each over its own line; the line of the digit being
 * typed takes the focus colour. The listener hears every change with the code typed so far.
 */
class VerifyEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {
    private val count = 4
    private var lineDefaultColor = Color.LTGRAY
    private var lineFocusColor = Color.DKGRAY
    private var listener: ((VerifyEditText, String) -> Unit)? = null
    private val paint = Paint().apply { strokeWidth = 2 * resources.displayMetrics.density }

    val content: String get() = text?.toString().orEmpty()

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        // The length filter caps input at count, so content never passes four characters and the
        // highlighted cell index stays in range.
        filters = arrayOf(InputFilter.LengthFilter(count))
        gravity = Gravity.CENTER
        background = null
        // Letter spacing, in ems, spreads the centred digits, but their positions are not computed
        // from the cell widths used to draw the lines.
        letterSpacing = 1.5f
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                invalidate()
                listener?.invoke(this@VerifyEditText, s?.toString().orEmpty())
            }
        })
    }

    fun setInputCompleteListener(listener: (VerifyEditText, String) -> Unit) {
        this.listener = listener
    }

    fun setLineDefaultColor(color: Int) {
        lineDefaultColor = color
        invalidate()
    }

    fun setLineFocusColor(color: Int) {
        lineFocusColor = color
        invalidate()
    }

    /**
     * Setting the cursor drawable this way needs API 29 or later; on older versions the call does
     * nothing.
     */
    fun setmCursorDrawable(resId: Int) {
        if (android.os.Build.VERSION.SDK_INT >= 29) setTextCursorDrawable(resId)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cell = width.toFloat() / count
        val gap = cell / 6
        // The lines sit one stroke width above the bottom edge, so the stroke is not clipped.
        val y = height - paint.strokeWidth
        for (i in 0 until count) {
            // The focused cell is the next empty one, capped at the last. With "12", cell 2 is
            // highlighted; with all four digits, the last cell stays highlighted.
            paint.color = if (i == content.length.coerceAtMost(count - 1)) lineFocusColor else lineDefaultColor
            canvas.drawLine(i * cell + gap, y, (i + 1) * cell - gap, y, paint)
        }
    }
}
