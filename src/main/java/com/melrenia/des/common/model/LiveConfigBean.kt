package com.melrenia.des.common.model

import java.io.Serializable

/** A started talk's call config; meLanucher is true when this side started it. */
class LiveConfigBean : Serializable {
    var orderNo: String? = null
    var businessType: Int? = null
    var liveFactoryType: String? = null
    var liveType: Int? = null
    var mqttClientType: String? = null
    var toClientType: String? = null
    var meLanucher: Boolean = false
}
