/*
 * Builds the update dialog in code as a vertical list of text views. The install button uses a
 * file that is already downloaded when the bean has one. Otherwise it starts a single download
 * through DownHelper, and each callback updates the button with progress, failure or, on success,
 * installs the file. When the update is forced, the dialog cannot be cancelled, the "later" button
 * is absent and installing leaves the dialog open.
 */
package com.melrenia.des.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.app.DownloadManager
import android.widget.LinearLayout
import android.widget.TextView
import apk.ApkInstaller
import com.melrenia.des.common.model.APPVersionBean
import com.melrenia.des.down.DownHelper
import com.melrenia.des.utils.dip
import com.melrenia.des.utils.toBooleanNonNull

/**
 * Offers a new version: its name and notes, "立即升级" downloading its APK (progress on the button)
 * and handing it to the installer, and "稍后" unless the update is forced (then the dialog cannot
 * be dismissed).
 */
class AppUpdatePop2(activity: Activity, bean: APPVersionBean?) : Dialog(activity) {
    /**
     * Exposed for callers; the init block reads the same flag again into force.
     */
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
            // Stops a second tap from starting another download while one runs. It is reset on
            // success and on failure, so a retry can start.
            var downloading = false
            fun install(path: String) {
                ApkInstaller.install(activity, java.io.File(path), ApkInstaller.authority(activity))
                if (!force) dismiss()
            }
            setOnClickListener {
                val done = bean?.filePath
                // A set filePath means the APK is already on the device, so it is installed at
                // once without downloading.
                if (!done.isNullOrEmpty()) return@setOnClickListener install(done)
                // With no URL there is nothing to fetch, and the tap does nothing.
                if (downloading || bean?.url.isNullOrEmpty()) return@setOnClickListener
                downloading = true
                text = "正在下载"
                DownHelper.startDownload(bean) { status, percent, path, _ ->
                    activity.runOnUiThread {
                        when (status) {
                            DownloadManager.STATUS_SUCCESSFUL -> {
                                downloading = false
                                text = "立即安装"
                                install(path!!)
                            }
                            DownloadManager.STATUS_FAILED -> {
                                downloading = false
                                text = "下载失败，点击重试"
                            }
                            else -> text = "正在下载 $percent%"
                        }
                    }
                }
            }
        })
        // Only an optional update gets a way to close the dialog.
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
