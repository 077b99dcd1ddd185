package com.melrenia.des.common.model

/** A call line the server offers to switch to. */
class LineFactoryBean {
    var liveFactoryType: String? = null
    var name: String? = null
    var isSelect: Boolean = false
}
