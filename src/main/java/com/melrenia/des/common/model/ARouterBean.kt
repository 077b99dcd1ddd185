package com.melrenia.des.common.model

/** A route handed on as JSON (e.g. the book-ad target): its path and the string extras it carries. */
class ARouterBean {
    var path: String? = null
    var params: HashMap<String, String>? = null
}
