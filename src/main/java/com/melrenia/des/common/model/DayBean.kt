package com.melrenia.des.common.model

import java.io.Serializable

/** A counsellor's arrangement of the day. */
class DayBean : Serializable {
    var day: String? = null
    var times: List<String>? = null
}
