package com.melrenia.des.common.arouter

import com.alibaba.android.arouter.facade.template.IProvider
import com.melrenia.des.common.model.MqttConfigBean

/** The app's live MQTT connection. */
interface MqttProvider : IProvider {
    fun buildClient(config: MqttConfigBean?)
}
