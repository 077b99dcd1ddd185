/*
 * Forwards headset connect and disconnect events to the owning VideoActivity so it can change the
 * call's audio route.
 */
package com.brivonia.wzhxl.module_chat.video

import com.melrenia.des.utils.LogUtils
import com.melrenia.des.widget.listeners.OnMediaListenerImpl

class HeadsetListener(
    private val activity: VideoActivity,
) : OnMediaListenerImpl() {
    override fun onHeadSetConnect(isConnect: Boolean) {
        LogUtils.logd("${activity.getLogTag()} onHeadSetConnect onAudioRouteChanged   isConnect $isConnect ")
        // A connected headset always passes false; on disconnect the argument follows isHost(), so
        // only a host passes true.
        if (isConnect) {
            activity.updateAudioRoute(false)
        } else {
            activity.updateAudioRoute(activity.isHost())
        }
    }
}
