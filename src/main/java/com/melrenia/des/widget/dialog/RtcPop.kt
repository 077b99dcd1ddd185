/*
 * Shows the chat module's call state once, read when the dialog is built, so the text does not
 * refresh while the dialog is open. onClose is reported by the dismiss listener, not by the
 * button, so any dismissal, including back or an outside tap, triggers it.
 */
package com.melrenia.des.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.utils.dip

/** The call state of the app, for support: what the chat module reports; closing calls onClose. */
class RtcPop(activity: Activity, private val onClose: () -> Unit) : Dialog(activity) {
    init {
        val layout = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dip(20), dip(20), dip(20), dip(12))
            setBackgroundColor(Color.WHITE)
        }
        layout.addView(TextView(activity).apply {
            // When no chat provider is available, or it reports null, the line reads "callState: "
            // with nothing after it.
            text = "callState: ${ARouterUtil.getImProvider()?.callState().orEmpty()}"
            textSize = 14f
            setTextColor(Color.BLACK)
        })
        layout.addView(TextView(activity).apply {
            text = "关闭"
            gravity = Gravity.CENTER
            setPadding(0, dip(16), 0, dip(8))
            setTextColor(Color.parseColor("#6685FF"))
            setOnClickListener { dismiss() }
        })
        setOnDismissListener { onClose() }
        setContentView(layout)
    }
}
