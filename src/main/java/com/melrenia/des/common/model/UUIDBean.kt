package com.melrenia.des.common.model

/** The install's id, whether it was made on this launch, and an error the lookup reported. */
class UUIDBean(var uuid: String? = null, var isNewUser: Boolean? = null) {
    var code: String? = null
    var msg: String? = null
}
