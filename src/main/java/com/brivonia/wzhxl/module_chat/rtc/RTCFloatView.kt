/*
 * Supplies the content view of a call's floating window: a centred white-on-green label that
 * setVideo fills with the call's medium and peer id. Its tap arrives through onFloatViewClick, the
 * FloatViewInterface hook, which dismisses the window and brings the call screen back to the
 * front.
 */
package com.brivonia.wzhxl.module_chat.rtc

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.widget.TextView
import com.brivonia.wzhxl.module_chat.video.VideoActivity
import com.melrenia.des.common.permission.AVCallFloatView
import com.melrenia.des.common.permission.PermissionManager
import com.melrenia.des.utils.dip

/** The content of a call's floating window: what the call is; a tap takes the user back to the call. */
class RTCFloatView(context: Context) : TextView(context), AVCallFloatView.FloatViewInterface {
    var isVideo = false
        private set
    var uid: String = ""
        private set

    init {
        gravity = Gravity.CENTER
        setTextColor(0xFFFFFFFF.toInt())
        setBackgroundColor(0xFF2FB36B.toInt())
        val pad = context.dip(12)
        setPadding(pad, pad, pad, pad)
    }

    /**
     * Returns this so it can be chained right after the constructor; isVideo and uid can be set
     * only here.
     */
    fun setVideo(video: Boolean, uid: String): RTCFloatView {
        isVideo = video
        this.uid = uid
        text = if (video) "视频通话中" else "语音通话中"
        return this
    }

    override fun onFloatViewClick() {
        PermissionManager.getInstance().dismissFloatWindow()
        // current is a weak reference that the call screen sets; when it is unset or its screen is
        // gone, the tap only dismisses the window and opens nothing.
        val screen = VideoActivity.current?.get() ?: return
        context.startActivity(
            Intent(context, screen.javaClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        )
    }
}
