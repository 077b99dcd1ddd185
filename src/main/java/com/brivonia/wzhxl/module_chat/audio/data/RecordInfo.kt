package com.brivonia.wzhxl.module_chat.audio.data

/** A finished voice recording: its length in milliseconds and its file. */
class RecordInfo(var duration: Long = 0L, var filePath: String? = null)
