package com.melrenia.des.common.http

/** The Retrofit endpoints of chat messaging; they come in with the MQTT work. */
interface MqttTalkService
