package com.melrenia.des.common.model

/** A message's extra data: the order it belongs to and who sent it. */
class MsgInfoExtraBean {
    var orderNo: String? = null
    var fromUsrKey: String? = null
    var msgUid: String? = null
    var url: String? = null
    var androidFilePath: String? = null
    var fileType: String? = null
    var mediaType: String? = null
    var duration: String? = null
    var size: Long? = null
    var width: Int? = null
    var height: Int? = null
    var timeout: Int? = null
    var sysType: String? = null
    var isDnd: String? = null
    var contractType: String? = null
    var nonmaleficence: AgreetBean? = null
    var bizInfo: JsCallParamsBean? = null

    /** Call messages: "1" video, "0" audio, and the order's business type. */
    var liveType: String? = null
    var businessType: Int? = null
}
