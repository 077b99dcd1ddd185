/*
 * Forwards the call engine's join, remote-join, remote-leave and network-quality events to the
 * open call screen, and drops them when no screen is registered.
 */
package com.brivonia.wzhxl.module_chat.rtc

import com.brivonia.rtcstub.IRtcEngineEventHandler
import com.brivonia.wzhxl.module_chat.video.VideoActivity
import com.melrenia.des.utils.LogUtils

/** The engine's events of the running call, handed to the call screen that shows it. */
class EngineEventHandler : IRtcEngineEventHandler() {
    /**
     * Read anew on each event, so once the screen has gone, events are simply dropped.
     */
    private fun screen(): VideoActivity? = VideoActivity.current?.get()

    override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
        LogUtils.logd("${PresenterApplication.logTag} onJoinChannelSuccess $channel $uid")
        screen()?.onJoined()
    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
        screen()?.onRemoteJoined(uid)
    }

    override fun onUserOffline(uid: Int, reason: Int) {
        screen()?.onRemoteLeft(reason)
    }

    override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
        // The screen gets one number per user, the larger of the send and receive values.
        screen()?.onNetworkQuality(uid, maxOf(txQuality, rxQuality))
    }
}
