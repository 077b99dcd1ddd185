/*
 * Builds a two-button question dialog in code rather than from a layout: a white vertical panel
 * with a centred title above a row of two text buttons. setContent is what sets the content view,
 * so it must be called before show, and it returns the dialog so the calls can be chained. Each
 * button dismisses the dialog and then reports its Boolean through confirmCall.
 */
package com.melrenia.des.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.melrenia.des.utils.dip

/**
 * A question with two answers. confirmCall gets true for the left answer, false for the right;
 * the dialog closes either way. confirmColor and rightColor colour the left and right answers.
 */
class DefaultDialog(context: Context) : Dialog(context) {
    fun setContent(
        title: String,
        leftText: String,
        rightText: String,
        confirmColor: Int? = null,
        rightColor: Int? = null,
        confirmCall: (Boolean) -> Unit
    ): DefaultDialog {
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dip(20), dip(20), dip(20), dip(12))
            setBackgroundColor(Color.WHITE)
        }
        layout.addView(TextView(context).apply {
            text = title
            textSize = 16f
            setTextColor(Color.BLACK)
            gravity = Gravity.CENTER
        })
        val buttons = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        // This local builder closes over confirmCall, so both buttons share one callback and
        // differ only by label, colour and result. A null colour falls back to the shared accent
        // colour.
        fun button(label: String, color: Int?, result: Boolean) = TextView(context).apply {
            text = label
            textSize = 15f
            gravity = Gravity.CENTER
            setPadding(0, dip(16), 0, dip(8))
            setTextColor(color ?: Color.parseColor("#6685FF"))
            setOnClickListener {
                // The dialog is already dismissed when the callback runs.
                dismiss()
                confirmCall(result)
            }
        }
        // A width of 0 with weight 1f gives each button half the row; -2 is WRAP_CONTENT for the
        // height.
        buttons.addView(button(leftText, confirmColor, true), LinearLayout.LayoutParams(0, -2, 1f))
        buttons.addView(button(rightText, rightColor, false), LinearLayout.LayoutParams(0, -2, 1f))
        layout.addView(buttons)
        setContentView(layout)
        return this
    }
}
