package com.melrenia.des.common.model

/** Where a video's file is played from. */
class VideoPlayDetailBean {
    var videoId: String? = null
    var playUrl: String? = null
}
