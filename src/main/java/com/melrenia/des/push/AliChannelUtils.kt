package com.melrenia.des.push

import android.app.NotificationManager
import android.content.Context
import com.melrenia.des.activity.BaseApplication
import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.common.http.getUserService
import com.melrenia.des.utils.findOrSetLocalData
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.getEmpty
import io.reactivex.schedulers.Schedulers

/**
 * The push channel: after a login the server is told which device receives the user's pushes
 * (the install's own id stands for the device). The push SDK itself is not served: the main
 * screen starts the channel and counts the icon badge; pushes reach the app as intents with a
 * "wwyy" extra (SystemUtil.getPush).
 */
object AliChannelUtils {
    fun bindAccount() {
        val user = UserInfoManager.getUserInfo() ?: return
        getUserService().bindPush(hashMapOf("userKey" to user.userKey.getEmpty(), "deviceId" to findOrSetLocalData().uuid.getEmpty()))
            .subscribeOn(Schedulers.io())
            .subscribe({}, {})
    }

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
}
