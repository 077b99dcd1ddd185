/*
 * Registers one connectivity receiver on the application context. Each broadcast posts event 900
 * with the active network's info, or with the broadcast's own info when no network is active.
 */
package com.melrenia.des.utils

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo

/** Tells the app of connectivity changes: each one is posted as event 900 with its NetworkInfo. */
object NetHelper {
    private var receiver: BroadcastReceiver? = null

    fun registerNet(activity: Activity) {
        // A second call returns at once, so at most one receiver is registered per process.
        if (receiver != null) return
        // Registering on the application context keeps the receiver from holding the activity.
        val app = activity.applicationContext
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                (cm.activeNetworkInfo ?: intent.getParcelableExtra<NetworkInfo>(ConnectivityManager.EXTRA_NETWORK_INFO))?.let { eventPost(900, it) }
            }
        }
        app.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }
}
