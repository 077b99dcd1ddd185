package com.melrenia.des.utils

import android.content.Intent
import com.melrenia.des.common.model.AliPushBean

object SystemUtil {
    /** The push an intent was opened with (its "wwyy" extra), or null. */
    fun getPush(intent: Intent?): AliPushBean? =
        intent?.getStringExtra("wwyy")?.takeIf { it.isNotEmpty() }?.let { AliPushBean().apply { wwyy = it } }
}
