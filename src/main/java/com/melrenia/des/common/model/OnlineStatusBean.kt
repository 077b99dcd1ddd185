package com.melrenia.des.common.model

/** Whether a chat party's MQTT client is connected, and their work status. */
class OnlineStatusBean {
    var onlineStatus: Boolean? = null
    var workStatus: String? = null
}
