package com.melrenia.des.common.model

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/** Unread messages kept per conversation (userKey of the other side). */
@Entity
class MsgSaveNumBean {
    @Id
    var id: Long = 0
    var userKey: String? = null
    var num: Int = 0
}
