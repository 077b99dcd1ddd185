package com.melrenia.des.common.model

/** The server's answer before a code request: whether the captcha must be passed first, and its picture. */
class PreCodeBean {
    var needPreCode: Boolean? = null
    var bgImage: String? = null
    var bgImageWidth: String? = null
    var bgImageHeight: String? = null
}
