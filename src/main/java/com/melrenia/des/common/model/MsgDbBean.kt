package com.melrenia.des.common.model

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/** A chat message kept on the device: its id, its order and the message as JSON. */
@Entity
class MsgDbBean {
    @Id
    var id: Long = 0
    var msguid: String? = null
    var orderNO: String? = null
    var msgString: String? = null
}
