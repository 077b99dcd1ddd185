/*
 * Builds a small rating prompt in code: a message and two text buttons in a vertical layout. The
 * rate button closes the dialog first and then opens this app's store page through a market URI.
 */
package com.melrenia.des.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.widget.LinearLayout
import android.widget.TextView
import com.melrenia.des.utils.dip

/** Asks the user to rate the app in the store: "去评价" opens the store page, "以后再说" closes. */
class CommitAPPPop(activity: Activity) : Dialog(activity) {
    init {
        val layout = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dip(20), dip(20), dip(20), dip(16))
        }
        layout.addView(TextView(activity).apply {
            text = "喜欢我们的应用吗？给个好评吧"
            textSize = 16f
        })
        layout.addView(TextView(activity).apply {
            text = "去评价"
            setPadding(0, dip(14), 0, 0)
            setOnClickListener {
                dismiss()
                // If no installed app handles market links, runCatching drops the failure, so the
                // tap only closes the dialog.
                runCatching {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
                }
            }
        })
        layout.addView(TextView(activity).apply {
            text = "以后再说"
            setPadding(0, dip(10), 0, 0)
            setOnClickListener { dismiss() }
        })
        setContentView(layout)
    }
}
