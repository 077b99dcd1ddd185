/*
 * Utils the web pages call: the H5 tab switch, the subscribe-message request, base64 data URLs, number defaults, the
 * main-process check and the refresh button's background.
 */
package com.melrenia.des.utils

import android.app.ActivityManager
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Process
import android.view.View
import com.melrenia.des.common.http.getUserService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/** Event of a web page asking the main screen to show one of its tabs (msg: the tab's index). */
const val EVENT_MAIN_PAGE = 120

fun eventPostMainPage(index: Int) {
    eventPost(EVENT_MAIN_PAGE, index)
}

fun Int?.toNumber(default: Int): Int = this ?: default

/** Asks the server to send the WeChat subscribe message; onSuccess when it took it (code "1"). */
fun sendSubscribeByMap(map: HashMap<String, String>, onSuccess: () -> Unit) {
    getUserService().sendSubscribeTemplateMsg(map)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            if (JSONObject(it).optString("code") == "1") onSuccess()
        }, { it.toastException("订阅出错") })
}

/** The data of a base64 data URL ("data:image/png;base64,AAAA" gives "AAAA"); other text as it is. */
fun String.getBase64String(): String = substringAfter("base64,")

/** Whether this runs in the app's main process (not a remote web or push process). */
fun isMainProgress(context: Context): Boolean {
    val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
    val name = am?.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
    return name == null || name == context.packageName
}

/** A gradient background from start to end with an optional stroke colour and four corner radii. */
fun gradient(
    view: View, start: Int, end: Int, angle: Int, strokeColor: Int?,
    topLeft: Int, topRight: Int, bottomRight: Int, bottomLeft: Int
) {
    val orientation = when ((angle % 360 + 360) % 360) {
        90 -> GradientDrawable.Orientation.BOTTOM_TOP
        180 -> GradientDrawable.Orientation.RIGHT_LEFT
        270 -> GradientDrawable.Orientation.TOP_BOTTOM
        else -> GradientDrawable.Orientation.LEFT_RIGHT
    }
    view.background = GradientDrawable(orientation, intArrayOf(start, end)).apply {
        val tl = topLeft.toFloat(); val tr = topRight.toFloat()
        val br = bottomRight.toFloat(); val bl = bottomLeft.toFloat()
        cornerRadii = floatArrayOf(tl, tl, tr, tr, br, br, bl, bl)
        strokeColor?.let { setStroke(view.context.dip(1), it) }
    }
}
