package com.brivonia.wzhxl.module_chat.audio

import java.io.File

/** What AudioRecorder reports while it records a voice message. */
interface AudioRecordListener {
    fun onStartRecord(output: File?)

    /** mills since the start, amp the current amplitude (0..32767). */
    fun onRecordProgress(mills: Long, amp: Int)

    fun onStopRecord(output: File?)

    fun onError(throwable: String?)
}
