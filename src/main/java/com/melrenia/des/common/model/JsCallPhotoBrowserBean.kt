package com.melrenia.des.common.model

/** Pictures to browse and the one to open first. */
class JsCallPhotoBrowserBean {
    var photoList: MutableList<String>? = null
    var index: Int? = null
    /** The chat's picture and video messages the browser pages through. */
    var msgList: MutableList<MsgInfoBean>? = null
}
