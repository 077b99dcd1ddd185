package com.melrenia.des.common.model

import java.io.Serializable

/** A counsellor's arrangement of the day. */
class DayBean : Serializable {
    var day: String? = null
    var times: List<String>? = null

    /** The counsellor's free slots of the coming days, for talk orders and for consultations. */
    var daySchedule: MutableList<Map<String, Any>>? = null
    var consultDaySchedule: MutableList<Map<String, Any>>? = null
}
