package com.melrenia.des.common.model

import java.io.Serializable

/** The name shown for the author of a quoted message. */
class ReferContentExtraBean : Serializable {
    var name: String? = null
}
