package com.melrenia.des.common.uplog

import android.content.Intent
import com.melrenia.des.activity.BaseApplication
import java.util.TimerTask

/** Sends the upload broadcast when the timer fires, where no exact alarm may be set. */
class UpLogTask(private val intent: Intent) : TimerTask() {
    override fun run() {
        BaseApplication.getContext().sendBroadcast(intent)
    }
}
