package com.melrenia.des.common.model

/**
 * One network-quality reading in a call: isSame 0 good, 1 unstable, 2 poor; text the tip shown;
 * isLocal for this device's own link (then it is reported to the peer, at most 3 times).
 */
class NetStateMsgBean {
    var isSame: Int? = null
    var text: String? = null
    var isLocal: Boolean? = null
    var times: Int? = 0
    var sentSuccess: Boolean? = null
}
