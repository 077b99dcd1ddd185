package com.melrenia.des.common.model

/** A message's extra data: the order it belongs to and who sent it. */
class MsgInfoExtraBean {
    var orderNo: String? = null
    var fromUsrKey: String? = null
    var msgUid: String? = null
}
