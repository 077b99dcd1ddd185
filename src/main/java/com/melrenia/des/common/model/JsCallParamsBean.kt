package com.melrenia.des.common.model

/** Parameters a web page hands to the app; type 1 asks for the night bar. */
class JsCallParamsBean {
    var type: Int? = null
}
