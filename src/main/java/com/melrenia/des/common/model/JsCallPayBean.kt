package com.melrenia.des.common.model

import com.google.gson.annotations.SerializedName

/** A page's pay request: tradeType "8" WeChat (mchPayApp), "9" Alipay (result is the order string). */
class JsCallPayBean {
    var tradeType: String? = null
    var result: String? = null
    var mchPayApp: MchPayApp? = null

    class MchPayApp {
        var appid: String? = null
        var partnerid: String? = null
        var prepayid: String? = null
        @SerializedName("package")
        var package_: String? = null
        var noncestr: String? = null
        var timestamp: String? = null
        var sign: String? = null
    }
}
