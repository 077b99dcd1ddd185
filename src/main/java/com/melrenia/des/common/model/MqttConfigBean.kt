package com.melrenia.des.common.model

/** What the server gives for the MQTT connection. */
class MqttConfigBean {
    var clientId: String? = null
    var userKey: String? = null
    var groupSubTopics: List<String>? = null
}
