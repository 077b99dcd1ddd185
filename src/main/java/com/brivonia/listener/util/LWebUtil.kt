package com.brivonia.listener.util

import com.melrenia.des.utils.LogUtils

/** A page opened with source 1300 went to the background. */
fun onH5Pause() {
    LogUtils.logd("LH5Fragment onH5Pause source=1300")
}
