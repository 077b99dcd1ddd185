/*
 * Builds the whole view in init, so the dialog is ready to show once the constructor returns: the
 * explanation, then one status row per bean, then a single action button. A null or empty list
 * adds no rows. The button passes the constructor's type to call unchanged.
 */
package com.melrenia.des.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.melrenia.des.common.model.JsCallPermissionBean
import com.melrenia.des.utils.dip

/**
 * Tells the user a permission was refused and what it blocks, listing each permission's state;
 * the button hands type on (1: the system settings of the app) and closes the dialog.
 */
class PermissionDialog(
    context: Context,
    private val type: Int,
    private val content: String,
    private val list: List<JsCallPermissionBean>? = null,
    private val call: (Int) -> Unit,
) : Dialog(context) {
    init {
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dip(20), dip(20), dip(20), dip(12))
            setBackgroundColor(Color.WHITE)
        }
        layout.addView(TextView(context).apply {
            text = content
            textSize = 15f
            setTextColor(Color.BLACK)
        })
        list?.forEach { bean ->
            layout.addView(TextView(context).apply {
                // Only permission == 1 counts as granted; any other value shows "未开启", and a null
                // permissName leaves the name before the colon empty. Example: permissName "相机"
                // with permission 0 gives "相机：未开启".
                text = "${bean.permissName.orEmpty()}：${if (bean.permission == 1) "已开启" else "未开启"}"
                textSize = 13f
                // The colour uses the same permission == 1 test as the label, so a row's text and
                // colour always agree.
                setTextColor(if (bean.permission == 1) Color.parseColor("#2BAE66") else Color.parseColor("#FF5D7D"))
                setPadding(0, dip(6), 0, 0)
            })
        }
        layout.addView(TextView(context).apply {
            text = "去授权"
            textSize = 15f
            gravity = Gravity.CENTER
            setPadding(0, dip(16), 0, dip(8))
            setTextColor(Color.parseColor("#6685FF"))
            setOnClickListener {
                dismiss()
                call(type)
            }
        })
        setContentView(layout)
    }
}
