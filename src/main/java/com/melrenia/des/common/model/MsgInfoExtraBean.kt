package com.melrenia.des.common.model

/** A message's extra data: the order it belongs to and who sent it. */
class MsgInfoExtraBean {
    var orderNo: String? = null
    var fromUsrKey: String? = null
    var msgUid: String? = null

    /** Call messages: 1 video, 0 audio; the order's business type; 1 when the call went unanswered. */
    var liveType: String? = null
    var businessType: Int? = null
    var timeout: Int? = null

    /** "video", "audio" or "text": the medium the message tells of. */
    var mediaType: String? = null
}
