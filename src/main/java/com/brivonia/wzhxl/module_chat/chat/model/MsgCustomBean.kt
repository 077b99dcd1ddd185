package com.brivonia.wzhxl.module_chat.chat.model

/**
 * The body of a custom message (msgClassify "6", msgType "10"), e.g. "talking_change_info": the
 * event name and the order and users it concerns.
 */
class MsgCustomBean {
    var type: Int = 0
    var name: String? = null
    var userId: String? = null
    var teacherId: String? = null
    var orderNo: String? = null
}
