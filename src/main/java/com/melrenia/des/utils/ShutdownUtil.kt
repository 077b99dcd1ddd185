package com.melrenia.des.utils

import android.app.Activity
import android.os.SystemClock

/**
 * Ends the app on a second back press within two seconds; the first press runs the caller's hint
 * (its "press again to exit" toast).
 */
object ShutdownUtil {
    private var lastPress = 0L

    fun now(activity: Activity, onExit: () -> Unit) {
        val now = SystemClock.uptimeMillis()
        if (lastPress != 0L && now - lastPress < 2000L) {
            lastPress = 0L
            activity.finishAffinity()
        } else {
            lastPress = now
            onExit()
        }
    }
}
