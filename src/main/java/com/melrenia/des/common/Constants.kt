package com.melrenia.des.common

object Constants {
    /** The MQTT client type this app asks its config for. */
    fun getMqttClientType(): String = "1"

    /** Put before the web views' user agent, so the H5 pages know they run in the app. */
    fun getUserAgentPrefix(): String = "listener-android/"
}
