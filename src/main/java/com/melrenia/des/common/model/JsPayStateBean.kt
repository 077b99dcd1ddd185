package com.melrenia.des.common.model

/**
 * A payment's outcome handed back to the H5 page: whether it succeeded, and the order's data
 * (WeChat Pay); for Alipay the request, the page's call and the pay service's answer.
 */
class JsPayStateBean {
    var success: Boolean = false
    var exData: String? = null
    var jsPaypay: JsCallPayBean? = null
    var jsCallBean: JsCallBean? = null
    var map: Map<String, String>? = null
}
