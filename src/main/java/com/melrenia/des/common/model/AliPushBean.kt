package com.melrenia.des.common.model

/** A push as it reaches the app: wwyy is what it opens (a route path or a web page). */
class AliPushBean {
    var id: Long? = null
    var wwyy: String? = null
}
