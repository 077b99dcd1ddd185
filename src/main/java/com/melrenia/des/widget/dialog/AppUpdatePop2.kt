package com.melrenia.des.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.widget.LinearLayout
import android.widget.TextView
import com.melrenia.des.common.model.APPVersionBean
import com.melrenia.des.utils.dip
import com.melrenia.des.utils.toBooleanNonNull

/**
 * Offers a new version: its name and notes, "立即升级" opening the download, and "稍后" unless
 * the update is forced (then the dialog cannot be dismissed).
 */
class AppUpdatePop2(activity: Activity, bean: APPVersionBean?) : Dialog(activity) {
    val isForce = bean?.force.toBooleanNonNull()

    init {
        val force = bean?.force.toBooleanNonNull()
        setCancelable(!force)
        val layout = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dip(20), dip(20), dip(20), dip(16))
        }
        layout.addView(TextView(activity).apply {
            text = "发现新版本 ${bean?.versionName.orEmpty()}"
            textSize = 17f
        })
        layout.addView(TextView(activity).apply {
            text = bean?.content.orEmpty()
            setPadding(0, dip(10), 0, dip(10))
        })
        layout.addView(TextView(activity).apply {
            text = "立即升级"
            setOnClickListener {
                if (!bean?.filePath.isNullOrEmpty()) {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(bean?.filePath)))
                }
                if (!force) dismiss()
            }
        })
        if (!force) {
            layout.addView(TextView(activity).apply {
                text = "稍后"
                setPadding(0, dip(10), 0, 0)
                setOnClickListener { dismiss() }
            })
        }
        setContentView(layout)
    }
}
