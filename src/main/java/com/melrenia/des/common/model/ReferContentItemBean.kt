package com.melrenia.des.common.model

import java.io.Serializable

/** The quoted message of a reply: its text and, in extra, who wrote it (ReferContentExtraBean). */
class ReferContentItemBean : Serializable {
    var content: String? = null
    var extra: String? = null
    var contentExtraBean: ReferContentExtraBean? = null
}
