package com.melrenia.des.common.model

import java.io.Serializable

/** One party of an order (the client zxUser or the counsellor consultantuser). */
class ChatUserBean : Serializable {
    var userKey: String? = null
    var mobile: String? = null
    var nickname: String? = null
    var extNickname: String? = null
    var avatar: String? = null
    var email: String? = null
}
