package com.melrenia.des.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.widget.dialog.ToastDialog
import java.io.File

/** True for a logged-in user; a logged-out one is sent to the login instead. */
fun loginTologin(context: Context? = null): Boolean {
    if (isLogin()) return true
    ARouterUtil.toLogin(context)
    return false
}

/** The name of the tab the app opens on, as the home setting keeps it. */
fun getDefaultHome(): String = getSpf().getString("spf_default_home", null) ?: "首页"

/** A WeChat name with its middle hidden: the first and last character stay (张**三). */
fun String.setMidWechatName(): String = when {
    length <= 1 -> this
    length == 2 -> this[0] + "*"
    else -> this[0] + "*".repeat(length - 2) + this[length - 1]
}

/** An e-mail address with its name hidden past two characters: ab***@mail.com. */
fun String.setMidEmail(): String {
    val at = indexOf('@')
    if (at <= 0) return this
    val keep = minOf(2, at)
    return substring(0, keep) + "***" + substring(at)
}

/** Shows the image at the url (or path) in this view, cut to a circle. */
fun ImageView.loadCircle(url: String?) {
    Glide.with(this).load(url).apply(RequestOptions.circleCropTransform()).into(this)
}

/** Deletes the file at this path, if there is one. */
fun String?.delete(): Boolean = !isNullOrEmpty() && File(this).delete()

/**
 * Asks for the camera (with tip shown at the top of the screen meanwhile, when showTip) and calls
 * onResult with whether it is granted and the tip's window, which the caller closes; granted at
 * once when it already is. isTipTop places the tip at the top, else at the bottom.
 */
fun getCarmePermission(
    activity: FragmentActivity,
    showTip: Boolean,
    tip: String,
    deniedTip: String?,
    isTipTop: Boolean,
    onResult: (Boolean, PopupWindow?) -> Unit
) {
    if (activity.hasPermission(Manifest.permission.CAMERA)) {
        onResult(true, null)
        return
    }
    val window = if (showTip) PopupWindow(TextView(activity).apply {
        text = tip
        setPadding(activity.dip(16), activity.dip(12), activity.dip(16), activity.dip(12))
        setBackgroundColor(0xF0FFFFFF.toInt())
    }, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
        it.showAtLocation(activity.window.decorView, if (isTipTop) Gravity.TOP else Gravity.BOTTOM, 0, 0)
    } else null
    lateinit var launcher: ActivityResultLauncher<String>
    launcher = activity.activityResultRegistry.register("camera_permiss_${System.nanoTime()}", ActivityResultContracts.RequestPermission()) { granted ->
        launcher.unregister()
        if (!granted && !deniedTip.isNullOrEmpty()) ToastDialog.show(deniedTip)
        onResult(granted, window)
    }
    launcher.launch(Manifest.permission.CAMERA)
}
