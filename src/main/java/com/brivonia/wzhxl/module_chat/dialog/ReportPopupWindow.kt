/*
 * A settings popup built in code as a vertical list of text rows. Each row closes the popup first
 * and then passes its fixed option number to call.
 */
package com.brivonia.wzhxl.module_chat.dialog

import android.app.Activity
import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView
import com.melrenia.des.utils.dip
import com.melrenia.des.utils.isProfess
import com.melrenia.des.widget.dialog.BasePopupWindow

/** The chat's settings menu: 1 the user's settings (counsellors only), 2 report the other party. */
class ReportPopupWindow(activity: Activity, private val call: (Int) -> Unit) : BasePopupWindow(activity) {
    init {
        val layout = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        fun item(label: String, option: Int) = TextView(activity).apply {
            text = label
            textSize = 15f
            setTextColor(Color.parseColor("#FF222222"))
            setPadding(dip(16), dip(12), dip(16), dip(12))
            // The popup is dismissed before the callback runs, so any screen the caller opens does
            // not appear under the menu.
            setOnClickListener {
                dismiss()
                call(option)
            }
        }
        // The settings row exists only when isProfess() is true. Options keep their numbers either
        // way, so other users only ever produce 2.
        if (isProfess()) layout.addView(item("用户设置", 1))
        layout.addView(item("举报", 2))
        contentView = layout
    }
}
