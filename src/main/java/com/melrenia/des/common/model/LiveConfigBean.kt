package com.melrenia.des.common.model

import java.io.Serializable

/** A started talk's call config; meLanucher is true when this side started it. */
class LiveConfigBean : Serializable {
    var orderNo: String? = null
    var businessType: Int? = null
    var liveFactoryType: String? = null
    var liveType: String? = null
    var mqttClientType: String? = null
    var toClientType: String? = null
    var meLanucher: Boolean = false

    /** The engine channel both parties join. */
    var roomId: String? = null

    /** Whether the call is recorded (recordSwitch runs only then). */
    var isRecord: Boolean? = null

    /** Network quality reports during the call: good, bad and middling counts. */
    var goodTimes: String? = null
    var badTimes: String? = null
    var generalTimes: String? = null
}
