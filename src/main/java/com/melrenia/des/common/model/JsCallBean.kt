package com.melrenia.des.common.model

/** A page's JS call: its parameters as JSON and the page function that takes the answer. */
class JsCallBean {
    var params: String? = null
    var callback: String? = null
}
