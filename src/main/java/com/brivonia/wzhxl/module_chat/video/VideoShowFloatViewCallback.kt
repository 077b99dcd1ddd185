/*
 * Shows the floating view for the activity only when the callback receives true; false does
 * nothing.
 */
package com.brivonia.wzhxl.module_chat.video

import floatview.FloatViewHelper
import kotlin.jvm.functions.Function1

class VideoShowFloatViewCallback(
    private val activity: VideoActivity,
) : Function1<Boolean, Unit> {
    override fun invoke(allowed: Boolean) {
        if (allowed) {
            FloatViewHelper.showFloatView(activity)
        }
    }
}
