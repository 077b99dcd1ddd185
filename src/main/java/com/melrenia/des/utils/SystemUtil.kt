package com.melrenia.des.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import com.melrenia.des.activity.BaseApplication
import com.melrenia.des.common.model.AliPushBean

object SystemUtil {
    /** The push an intent was opened with (its "wwyy" extra), or null. */
    fun getPush(intent: Intent?): AliPushBean? =
        intent?.getStringExtra("wwyy")?.takeIf { it.isNotEmpty() }?.let { AliPushBean().apply { wwyy = it } }

    /** Puts the text on the clipboard. */
    fun copy(text: String) {
        val clipboard = BaseApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
    }

    /** Whether sound goes through the loudspeaker now. */
    fun isSpeakerphoneOn(): Boolean =
        (BaseApplication.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager).isSpeakerphoneOn

    /** Ends the app's process (its activities should be finished first). */
    fun killAppProcess(context: Context) {
        android.os.Process.killProcess(android.os.Process.myPid())
    }
}
