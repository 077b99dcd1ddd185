package com.brivonia.wzhxl.module_chat.chat.model

/**
 * One picked or recorded media file on its way to sentMediaMsg: its path and whether it is a video.
 */
class MatisseResultBean {
    var path: String? = null
    var video: Boolean = false
}
