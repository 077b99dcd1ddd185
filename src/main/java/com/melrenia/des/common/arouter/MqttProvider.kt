package com.melrenia.des.common.arouter

import com.alibaba.android.arouter.facade.template.IProvider
import com.melrenia.des.common.model.MqttConfigBean

/** The app's live MQTT connection. */
interface MqttProvider : IProvider {
    /** Connects with the server's config, replacing any connection there was. */
    fun buildClient(config: MqttConfigBean?)

    /** Drops the connection and builds it anew from a fresh config; reason and tag go to the log. */
    fun buildClient(reason: String, tag: String)

    fun isConnect(): Boolean

    /** Brings a dropped connection back; does nothing while connected. */
    fun reconnect(reason: String)

    /** Closes the connection; on logout the app also stops asking for a config. */
    fun closeMQTT(isLogout: Boolean)
}
