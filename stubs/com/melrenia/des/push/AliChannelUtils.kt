/*
 * Stand-in for the app's push channel (Aliyun push SDK, not served): the push SDK is started on
 * the main screen, the user's account is bound to it, and the app icon's badge is counted. There is no push service here; the app
 * receives its pushes as intents with a "wwyy" extra (SystemUtil.getPush).
 */
package com.melrenia.des.push

import android.app.NotificationManager
import android.content.Context
import com.melrenia.des.activity.BaseApplication
import com.melrenia.des.utils.LogUtils

object AliChannelUtils {
    var started = false
        private set

    /** Starts the push channel once, from the main screen. */
    fun initOnMain() {
        if (started) return
        started = true
        LogUtils.logd("push channel started")
    }

    /** The icon badge: the number of the app's notifications now showing. */
    fun checkBagDot(): Int {
        val nm = BaseApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        return nm.activeNotifications.size.also { LogUtils.logd("push badge $it") }
    }

    /** Binds the push channel to the current user (the account pushes are addressed to). */
    fun bindAccount() {
        val userKey = com.melrenia.des.common.UserInfoManager.getUserInfo()?.userKey ?: return
        LogUtils.logd("push channel bound to $userKey")
    }
}
