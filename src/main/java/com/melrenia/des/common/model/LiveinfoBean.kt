package com.melrenia.des.common.model

/** A live broadcast's state: showStatus 0 not started, 3 ended. */
class LiveinfoBean {
    var showStatus: Int? = null
}
