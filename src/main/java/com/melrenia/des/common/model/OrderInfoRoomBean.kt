package com.melrenia.des.common.model

import java.io.Serializable

/** The room of an order: its parties and time slot, and the studio that serves it. */
class OrderInfoRoomBean : Serializable {
    var orderNo: String? = null
    var businessType: Int? = null
    var userId: String? = null
    var consultantId: String? = null
    var startTime: String? = null
    var startTimestamp: String? = null
    var endTimestamp: String? = null
    var consultant: IdBean? = null
    var teacher: IdBean? = null
    var studio: StudioBean? = null

    class IdBean : Serializable {
        var id: String? = null
    }

    class StudioBean : Serializable {
        /** "1" when the studio's WeChat is to be offered first. */
        var contactFirst: String? = null
    }
}
