/*
 * Starts VideoRecordActivity for a result with request code 340 on every call, without reading the
 * granted flag or the window it receives, so the outcome comes back through the activity's result
 * callback.
 */
package com.brivonia.wzhxl.module_chat.chat

import android.content.Intent

import com.brivonia.wzhxl.module_chat.video.VideoRecordActivity
import com.melrenia.des.widget.dialog.BasePopupWindow

class VideoRecordLauncher(
    private val activity: BaseChatActivity
) : (Boolean, BasePopupWindow) -> Unit {
    
    override fun invoke(granted: Boolean, window: BasePopupWindow) {
        activity.startActivityForResult(
            Intent(activity, VideoRecordActivity::class.java),
            340
        )
    }
}
