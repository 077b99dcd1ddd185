package com.brivonia.wzhxl.module_chat.rtc

/**
 * The app-wide call state the chat screens read: whether a call is running and whether the call
 * engine is connected. (The calls module sets them as calls start and end.)
 */
object PresenterApplication {
    @Volatile
    var inCall: Boolean = false

    @Volatile
    var rtcOnline: Boolean = false

    fun isInCall(): Boolean = inCall

    fun isRtcOnline(): Boolean = rtcOnline
}
