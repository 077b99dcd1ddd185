package com.melrenia.des.utils

import android.content.BroadcastReceiver
import android.content.Context

/** The headset (Bluetooth) listener of calls; the main screen lets it go when it closes. */
object BlueHelper {
    private var receiver: BroadcastReceiver? = null
    private var context: Context? = null

    fun unRegisterHeaderSet() {
        receiver?.let { context?.unregisterReceiver(it) }
        receiver = null
        context = null
    }
}
