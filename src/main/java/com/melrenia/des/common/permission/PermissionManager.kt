package com.melrenia.des.common.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * The permissions the app's calls and voice messages need: whether all are granted, and asking
 * for them.
 */
class PermissionManager private constructor() {
    private val permissions = arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)

    fun hasPermissions(context: Context): Boolean = permissions.all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    fun requestPermissions(activity: Activity) {
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE)
    }

    /** What a floating-window request asks of its caller. */
    interface ConfirmCallback {
        /** Without the overlay permission: true sends the user to the system setting. */
        fun confirmResult(isToOpenPermiss: Boolean, isFinish: Boolean): Boolean

        /** With it: places the float view (params, the screen size) before it is shown. */
        fun onParamXY(mParams: WindowManager.LayoutParams, floatView: AVCallFloatView, size: Point)
    }

    private var floatView: AVCallFloatView? = null

    /** Shows the call's floating window over other apps, or asks for the overlay permission first. */
    fun applyFloatWindow(context: Context, type: Int, callback: ConfirmCallback) {
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(context)) {
            if (callback.confirmResult(true, false)) {
                context.startActivity(
                    Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }
            return
        }
        val windowManager = context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
            if (Build.VERSION.SDK_INT >= 26) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
        )
        params.gravity = Gravity.TOP or Gravity.START
        val view = AVCallFloatView(context.applicationContext)
        val metrics = context.resources.displayMetrics
        callback.onParamXY(params, view, Point(metrics.widthPixels, metrics.heightPixels))
        dismissFloatWindow()
        windowManager.addView(view, params)
        floatView = view
        callback.confirmResult(false, true)
    }

    /** Puts the caller's view into the float view (replacing what it showed). */
    fun attachView(floatView: AVCallFloatView, view: View, params: ViewGroup.LayoutParams?) {
        floatView.removeAllViews()
        floatView.addView(view, params ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun isFloatWindowShowing(): Boolean = floatView?.isAttachedToWindow == true

    fun dismissFloatWindow() {
        val view = floatView ?: return
        floatView = null
        if (view.isAttachedToWindow) (view.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(view)
    }

    /** Drops the shared instance (a web page that used it closed); the next getInstance makes a new one. */
    fun release() {
        if (manager === this) manager = null
    }

    companion object {
        const val REQUEST_CODE = 1001
        private var manager: PermissionManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): PermissionManager = manager ?: PermissionManager().also { manager = it }
    }
}
