package com.melrenia.des.common.model

/** The captcha's tap track sent with a code request; empty when no captcha was asked for. */
class PostClickBean {
    var bgImageWidth: Int = 0
    var bgImageHeight: Int = 0
    var startSlidingTime: String? = null
    var endSlidingTime: String? = null
    var trackList: ArrayList<PostTrackBean>? = null
}
