package com.melrenia.des.common.model

/**
 * What the app answers a page's JS call with: enable (a switch's state, or whether the page may use
 * the back key), shareType (the share that was made), count (unread messages).
 */
class CallJsBean {
    var enable: Boolean? = null
    var shareType: String? = null
    var count: Int? = null
}
