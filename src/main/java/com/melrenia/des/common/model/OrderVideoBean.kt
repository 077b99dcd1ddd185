package com.melrenia.des.common.model

import java.io.Serializable

/** One booked time slot of an order; the *Long times are parsed from the server's strings. */
class OrderVideoBean : Serializable {
    var orderNo: String? = null
    var orderType: String? = null
    var status: String? = null
    var startTime: String? = null
    var endTime: String? = null
    var startTimeLong: Long = 0
    var endTimeLong: Long = 0

    /** The start of the next slot the counsellor has free after this one (renewal). */
    var nextStartTime: String? = null
}
