package com.melrenia.des.common.uplog

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the upload alarm that UpLogHelper.registerAlarm sets ("com.brivonia.uplog"): sends the
 * buffered logs and lets the next log set a new alarm.
 */
class UpLogReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        UpLogHelper.setPendingIntentOpen(false)
        UpLogHelper.uploadSavedLogs("定时")
    }
}
