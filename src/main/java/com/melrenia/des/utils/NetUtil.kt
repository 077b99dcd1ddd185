package com.melrenia.des.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.melrenia.des.activity.BaseApplication

object NetUtil {
    /** Whether the device has a network that reaches the internet. */
    fun isNetworkAvailable(): Boolean {
        val cm = BaseApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return cm.activeNetworkInfo?.isConnected == true
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
