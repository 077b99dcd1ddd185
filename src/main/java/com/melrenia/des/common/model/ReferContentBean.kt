package com.melrenia.des.common.model

import java.io.Serializable

/** What a reply quotes: the quoted message's id, type and author, and its content. */
class ReferContentBean : Serializable {
    var referMsgUid: String? = null
    var referMsgType: String? = null
    var referMsgUserId: String? = null
    var referMsg: ReferContentItemBean? = null
}
