package com.melrenia.des.common.model

import java.io.Serializable

/** The conversation's settings of an order: its parties' ids, do-not-disturb and greetings sent. */
class UserConfigBean : Serializable {
    var userId: String? = null
    var teacherId: String? = null
    var isDnd: String? = null
    var canOrder: String? = null
    var isSendFreeGreetings: String? = null
    var isSendOrderGreetings: String? = null
}
