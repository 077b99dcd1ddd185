package com.melrenia.des.common.permission

import android.Manifest
import android.app.Activity
import android.content.Context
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
