package com.melrenia.des.common.model

/**
 * The counsellor's last work state ("1" at work) and whether the counsellor's first text since
 * has settled it (showOfflinePop: no later text asks again).
 */
class LastWorkStateBean {
    var workStatus: String? = null
    var showOfflinePop: Boolean = false
}
