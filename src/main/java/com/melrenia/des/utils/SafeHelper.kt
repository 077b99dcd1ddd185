package com.melrenia.des.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings

/**
 * The device's identifiers for attribution. getDeviceIds needs the app's certificate for the
 * identifier service; it keeps the device's id as "spf_safe_oaid_Only" and reports whether it got
 * one.
 */
object SafeHelper {
    @SuppressLint("HardwareIds")
    fun getDeviceIds(context: Context, cert: String, onResult: (Boolean) -> Unit) {
        val id = if (cert.isBlank()) null
        else Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        if (!id.isNullOrEmpty()) getSpf().putString("spf_safe_oaid_Only", id).commit()
        onResult(!id.isNullOrEmpty())
    }

    fun isEmulator(): Boolean = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator") ||
        Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
}
