/*
 * Wraps the server's MQTT settings; mqttInfo stays null until set.
 */
package com.melrenia.des.common.model

class ImConfigBean {
    var mqttInfo: MqttConfigBean? = null
}
