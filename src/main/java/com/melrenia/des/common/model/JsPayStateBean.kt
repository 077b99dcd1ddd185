package com.melrenia.des.common.model

/** A pay result handed back to the page: the request, the call and the pay service's answer. */
class JsPayStateBean {
    var jsPaypay: JsCallPayBean? = null
    var jsCallBean: JsCallBean? = null
    var map: Map<String, String>? = null
}
