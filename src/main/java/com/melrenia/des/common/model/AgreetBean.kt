package com.melrenia.des.common.model

import java.io.Serializable

/** An agreement document of an order: its page, the text sent for it and its signing status. */
class AgreetBean : Serializable {
    var name: String? = null
    var contractNo: String? = null
    var contractUrl: String? = null
    var msgContent: String? = null
    /** 0 created, 1 signed, 2 to view. */
    var status: String? = null
    var type: String? = null
}
