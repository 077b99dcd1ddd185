package com.melrenia.des.common.model

import io.objectbox.annotation.Id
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

    /** Its id in the store of the orders whose end was dealt with (ManageOrder). */
    @Id
    var id: Long = 0

    /** The slot's times as shown, e.g. "14:00-14:50". */
    var timeStr: String? = null

    /** The counsellor has the next slot free (a renewal can be booked). */
    var hasNextTime: Boolean? = null

    /** The end reminder's last choice (TimeCountPop: 0 close, 1 no auto hang-up, 2 invite, 3 hang up, 4 ok). */
    var chooseClick: Int? = null

    /** The counsellor chose to talk on past the end: no automatic leave. */
    var cancelAutoLeave: Boolean = false

    /** null: no last-30-s reminder yet; 2 showing; 1 closed; 3 its countdown is set. */
    var showLast30s: Int? = null
}
