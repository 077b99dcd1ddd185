package com.melrenia.des.common.model

/** A payment's outcome handed back to the H5 page: whether it succeeded, and the order's data. */
class JsPayStateBean {
    var success: Boolean = false
    var exData: String? = null
}
