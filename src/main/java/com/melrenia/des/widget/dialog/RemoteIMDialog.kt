/*
 * Shows the notes with one confirm button, all built in init, so the dialog is ready right after
 * construction.
 */
package com.melrenia.des.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.melrenia.des.utils.dip

/** The notes of a remote consultation, shown once; the button confirms and closes. */
class RemoteIMDialog(context: Context, notes: String?, private val onConfirm: () -> Unit) : Dialog(context) {
    init {
        // Because it is not cancelable, neither back nor an outside tap closes it. The button is
        // the user's only way out, so closing it by hand always calls onConfirm.
        setCancelable(false)
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dip(20), dip(20), dip(20), dip(12))
            setBackgroundColor(Color.WHITE)
        }
        layout.addView(TextView(context).apply {
            // A null notes shows an empty text instead of failing.
            text = notes.orEmpty()
            textSize = 14f
            setTextColor(Color.BLACK)
        })
        layout.addView(TextView(context).apply {
            text = "我知道了"
            textSize = 15f
            gravity = Gravity.CENTER
            setPadding(0, dip(16), 0, dip(8))
            setTextColor(Color.parseColor("#6685FF"))
            setOnClickListener {
                dismiss()
                onConfirm()
            }
        })
        setContentView(layout)
    }
}
