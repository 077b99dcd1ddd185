package com.melrenia.des.common.uplog

/** One buffered log entry in CaUserStore's post-log box, uploaded in batches by UpLogHelper. */
class PostLogBean {
    var id: Long? = null
    var eventKey: String? = null
    var eventName: String? = null
    var property: String? = null
    var page: String? = null
    var createTime: Long? = System.currentTimeMillis()
    var createTimeStr: String? = null
    var extra: String? = null
}
