package com.melrenia.des.common

import com.melrenia.des.common.http.HttpBase

object Constants {
    /** The app's id at WeChat, with which it opens the WeChat SDK. */
    const val WECHAT_PLATFORM = "wx5b2e7c3d1a9f4086"
    /** The channel the app was shipped through, the name of its exported install-id file. */
    fun getSYSTEM_CHANNEL(): String = com.melrenia.des.common.http.HttpBase.getChannel()
    /** The MQTT client type this app asks its config for. */
    fun getMqttClientType(): String = "1"

    /** The MQTT client type of the other party of a chat (the other side's app). */
    fun getToClientType(): String = "2"

    /** The call engine the app asks a call's config for. */
    fun getLiveFactoryType(): String = "1"

    /** Put before the web views' user agent, so the H5 pages know they run in the app. */
    fun getUserAgentPrefix(): String = "listener-android/"

    object MqttClientTypes {
        /** The channel this build is published on, which picks its certificates. */
        fun getChannel(): String = HttpBase.getChannel()
    }
}
