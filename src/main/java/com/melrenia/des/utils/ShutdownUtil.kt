package com.melrenia.des.utils

import android.app.Activity

/** Ends the app: the caller shows its goodbye, then the last screen closes. */
object ShutdownUtil {
    fun now(activity: Activity, onExit: () -> Unit) {
        onExit()
        activity.finishAffinity()
    }
}
