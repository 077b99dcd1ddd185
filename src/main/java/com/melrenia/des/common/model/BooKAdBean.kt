package com.melrenia.des.common.model

/** The launch ads kept on the device. */
class BooKAdBean {
    var adList: List<AdBean>? = null
}
