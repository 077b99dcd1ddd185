package com.melrenia.des.common.model

/** A phone number's choice about the safe (certificate) connection: open turns it on. */
class CAUserBean {
    var id: Long? = null
    var mobile: String? = null
    var open: Boolean? = null
}
