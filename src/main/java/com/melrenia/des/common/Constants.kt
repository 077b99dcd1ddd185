package com.melrenia.des.common

object Constants {
    /** The MQTT client type this app asks its config for. */
    fun getMqttClientType(): String = "1"
}
