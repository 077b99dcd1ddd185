package com.melrenia.des.base

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.melrenia.des.utils.LogUtils

/** Hands a page's download to the system: the file's URL opens in an app that can fetch it. */
class DownloadHandler private constructor(private val activity: Activity) {
    fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
        if (url.isNullOrEmpty()) return
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            LogUtils.loge(e, "download $url")
        }
    }

    companion object {
        fun instance(activity: Activity) = DownloadHandler(activity)
    }
}
