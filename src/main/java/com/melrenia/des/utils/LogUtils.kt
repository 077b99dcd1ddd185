/*
 * Writes the app's logs under one tag; init turns debug logs on or off, while both error methods
 * always log.
 */
package com.melrenia.des.utils

import android.util.Log

object LogUtils {
    private const val TAG = "listener"
    private var enabled = true

    fun init(isDebug: Boolean) {
        enabled = isDebug
    }

    fun logd(msg: String?) {
        if (enabled) Log.d(TAG, msg.getEmpty())
    }

    fun loge(msg: String?) {
        Log.e(TAG, msg.getEmpty())
    }

    fun loge(e: Throwable?, msg: String?) {
        Log.e(TAG, msg.getEmpty(), e)
    }
}
