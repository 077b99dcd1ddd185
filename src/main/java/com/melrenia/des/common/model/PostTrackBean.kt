package com.melrenia.des.common.model

/** One point of the captcha's tap track. */
class PostTrackBean {
    var type: String? = null
    var x: Int = 0
    var y: Int = 0
    var t: Long = 0
}
