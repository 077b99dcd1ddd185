package com.melrenia.des.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.melrenia.des.activity.BaseApplication

/**
 * Keeps the app's live activities in order, and tells BaseApplication when the app comes to the
 * front or goes to the back.
 */
object AppManager : Application.ActivityLifecycleCallbacks {
    private val activities = mutableListOf<Activity>()
    var startedCount = 0
        private set

    val topActivityName: String?
        get() = activities.lastOrNull()?.javaClass?.simpleName

    val topActivity: Activity?
        get() = activities.lastOrNull()

    fun getActivityNum(): Int = activities.size
    /** Finishes every live activity except keep. */
    fun finishActivityEx(keep: Activity) {
        activities.filter { it !== keep }.forEach { it.finish() }
    }

    /** Finishes every live activity. */
    fun finishAllActivity() {
        activities.toList().forEach { it.finish() }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        if (startedCount++ == 0) BaseApplication.getInstance().onFront()
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        if (--startedCount == 0) BaseApplication.getInstance().onBack()
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }
}
