/*
 * This must run in a coroutine; if that coroutine is cancelled during the delay, the progress
 * reset never happens.
 */
package com.brivonia.wzhxl.module_chat.play

import kotlinx.coroutines.delay

/**
 * 播放状态变化后，延迟 200ms 再把进度置 0
 */
suspend fun PraticeResultModel.playbackStateDelay() {
    delay(200)
    updateProgress(0f)
}
