package com.melrenia.des.common.model

/**
 * One chat or call message as the server keeps it and as it arrives over MQTT. extra is the
 * message's extra data as a JSON string; msgInfoExtraBean is the same, parsed.
 */
class MsgInfoBean {
    var msgUid: String? = null
    var lastMsgUid: String? = null
    var content: String? = null
    var name: String? = null
    var msgType: String? = null
    var msgClassify: String? = null
    var status: String? = null
    var progress: Int = 0
    var extra: String? = null
    var msgInfoExtraBean: MsgInfoExtraBean? = null
    var fromUserId: String? = null
    var mqttClientType: String? = null
    var toClientType: String? = null
}
