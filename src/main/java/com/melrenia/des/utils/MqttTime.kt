package com.melrenia.des.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.melrenia.des.activity.BaseApplication
import com.melrenia.des.common.http.initMqtt

/**
 * While the server refuses the MQTT config for now (code 2026), asks for it again each minute on
 * the clock's tick.
 */
object MqttTime {
    private var receiver: BroadcastReceiver? = null

    fun registerReceivers() {
        if (receiver != null) return
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                initMqtt(true)
            }
        }
        BaseApplication.getContext().registerReceiver(receiver, IntentFilter(Intent.ACTION_TIME_TICK))
    }

    fun unregisterReceivers() {
        receiver?.let { BaseApplication.getContext().unregisterReceiver(it) }
        receiver = null
    }
}
