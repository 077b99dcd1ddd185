/*
 * Tears down the RTC engine shared on PresenterApplication and clears that reference, logging the
 * field before destroy, after destroy and after clearing.
 */
package com.brivonia.wzhxl.module_chat.rtc

import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.toastException

/**
 * 关闭Rtc
 */
internal object PresenterApplicationDestoryRtc : Function0<Unit> {
    override fun invoke() {
        try {
            LogUtils.logd("${PresenterApplication.logTag} destoryRtc 1 mRtcEngine=${PresenterApplication.mRtcEngine} ")
            PresenterApplication.mRtcEngine?.destroy()
            LogUtils.logd("${PresenterApplication.logTag} destoryRtc 2 mRtcEngine=${PresenterApplication.mRtcEngine} ")
            // The field is cleared after destroy, so later readers see null rather than a
            // destroyed engine.
            PresenterApplication.mRtcEngine = null
            LogUtils.logd("${PresenterApplication.logTag} destoryRtc 3 mRtcEngine=${PresenterApplication.mRtcEngine} ")
        } catch (e: Exception) {
            e.toastException("结束视频出错")
            // The field is also cleared on failure, so a failed destroy still leaves no engine
            // reference behind.
            PresenterApplication.mRtcEngine = null
        }
    }
}
