package com.melrenia.des.common.model

/** What the server gives for the MQTT connection: broker, credentials and the topics to subscribe. */
class MqttConfigBean {
    var clientId: String? = null
    var userKey: String? = null
    var groupSubTopics: List<String>? = null
    var host: String? = null
    var port: Int? = null
    var userName: String? = null
    var password: String? = null
    var subTopics: List<String>? = null
}
