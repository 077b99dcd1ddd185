/*
 * The app's live MQTT connection on Eclipse Paho. It connects to the broker the server's config
 * names, with that config's client id and credentials, subscribes to the user's topics and keeps
 * the connection up with Paho's automatic reconnect. Each inbound message reaches the app as
 * MessageEvent(4, MsgInfoBean); a dropped connection posts 911 and its return 910, the events the
 * chat screen listens for.
 */
package com.brivonia.mqtt

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.melrenia.des.common.arouter.MqttProvider
import com.melrenia.des.common.http.initMqtt
import com.melrenia.des.common.model.MqttConfigBean
import com.melrenia.des.common.model.MsgInfoBean
import com.melrenia.des.common.model.MsgInfoExtraBean
import com.melrenia.des.common.uplog.UpLogHelper
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.MqttTime
import com.melrenia.des.utils.eventPost
import com.melrenia.des.utils.fromJson
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence

@Route(path = "/mqtt/mqttImpl")
class MqttProviderImpl : MqttProvider {
    /**
     * Volatile because isConnect and reconnect read it without the lock that buildClient and
     * closeClient hold.
     */
    @Volatile
    private var client: MqttAsyncClient? = null

    override fun init(context: Context?) {}

    /**
     * Synchronized with closeClient on the same instance, so two builds cannot interleave; the
     * lock is reentrant when closeClient is called from here. A config with no client id leaves
     * the current connection untouched.
     */
    @Synchronized
    override fun buildClient(config: MqttConfigBean?) {
        val clientId = config?.clientId
        if (clientId.isNullOrEmpty()) return
        closeClient()
        val mqttClient = MqttAsyncClient("tcp://${config.host}:${config.port}", clientId, MemoryPersistence())
        mqttClient.setCallback(object : MqttCallbackExtended {
            // Runs after the first connect and after every automatic reconnect. With a clean
            // session the broker drops subscriptions on disconnect, so they are made again each
            // time; only a reconnect posts 910.
            override fun connectComplete(reconnect: Boolean, serverURI: String?) {
                LogUtils.logd("MqttConnect connectComplete reconnect=$reconnect $serverURI")
                subscribe(mqttClient, config)
                if (reconnect) eventPost(910)
            }

            override fun connectionLost(cause: Throwable?) {
                UpLogHelper.appLogMqtt("mqtt 掉线", "20029", cause?.message)
                eventPost(911)
            }

            override fun messageArrived(topic: String?, message: MqttMessage) {
                onMessage(topic, String(message.payload, Charsets.UTF_8))
            }

            override fun deliveryComplete(token: IMqttDeliveryToken?) {}
        })
        // Keep-alive is 30 seconds and the connect timeout 10 seconds; the password is set only
        // when the config has one.
        val options = MqttConnectOptions().apply {
            isAutomaticReconnect = true
            isCleanSession = true
            keepAliveInterval = 30
            connectionTimeout = 10
            userName = config.userName
            config.password?.let { password = it.toCharArray() }
        }
        // Stored before connect so that isConnect, reconnect and closeClient can see, and tear
        // down, a connection still in progress.
        client = mqttClient
        mqttClient.connect(options, null, object : IMqttActionListener {
            override fun onSuccess(asyncActionToken: IMqttToken?) {}

            // A failed connect posts the same 911 as a dropped one.
            override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                UpLogHelper.appLogMqtt("mqtt 连接失败", "20029", exception?.message)
                eventPost(911)
            }
        })
    }

    /**
     * Logs the reason, then drops the current client while keeping MqttTime's receivers
     * registered. The rebuild is then handed to initMqtt(true).
     */
    override fun buildClient(reason: String, tag: String) {
        UpLogHelper.appLogMqtt("buildClient $reason", "20029", tag)
        closeMQTT(false)
        initMqtt(true)
    }

    override fun isConnect(): Boolean = client?.isConnected == true

    /**
     * Does nothing when already connected. Without a client it starts over through initMqtt(true).
     * Otherwise it asks Paho to reconnect the existing client, and a failure is only logged.
     */
    override fun reconnect(reason: String) {
        if (isConnect()) return
        LogUtils.logd("MqttConnect reconnect $reason")
        val mqttClient = client
        if (mqttClient == null) {
            initMqtt(true)
        } else {
            try {
                mqttClient.reconnect()
            } catch (e: MqttException) {
                LogUtils.logd("MqttConnect reconnect $reason: ${e.message}")
            }
        }
    }

    override fun closeMQTT(isLogout: Boolean) {
        closeClient()
        // Only a logout also unregisters MqttTime's receivers; a rebuild keeps them.
        if (isLogout) MqttTime.unregisterReceivers()
    }

    @Synchronized
    private fun closeClient() {
        // The field is cleared before teardown so other callers stop using this client at once.
        // disconnect waits no quiesce time and at most 1000 ms. close(true) forces the close and
        // is tried even when disconnect failed.
        val mqttClient = client ?: return
        client = null
        try {
            mqttClient.disconnect(0).waitForCompletion(1000)
        } catch (e: MqttException) {
            LogUtils.logd("MqttConnect disconnect: ${e.message}")
        }
        try {
            mqttClient.close(true)
        } catch (e: MqttException) {
            LogUtils.logd("MqttConnect close: ${e.message}")
        }
    }

    private fun subscribe(mqttClient: MqttAsyncClient, config: MqttConfigBean) {
        // Personal and group topics are merged without duplicates: [a, b] and [b, c] give [a, b,
        // c]. Each is subscribed at QoS 1 through an array of the same length.
        val topics = (config.subTopics.orEmpty() + config.groupSubTopics.orEmpty()).distinct()
        if (topics.isEmpty()) return
        try {
            mqttClient.subscribe(topics.toTypedArray(), IntArray(topics.size) { 1 })
        } catch (e: MqttException) {
            UpLogHelper.appLogMqtt("mqtt 订阅失败", "20029", e.message)
        }
    }

    /** A payload that is no message is logged and dropped; Paho would close the connection on a throw. */
    private fun onMessage(topic: String?, payload: String) {
        val msgInfo = payload.fromJson(MsgInfoBean::class.java)
        if (msgInfo == null) {
            LogUtils.logd("MqttConnect messageArrived $topic not a message: $payload")
            return
        }
        // extra is parsed only when the bean has no extra object yet, so one already parsed is
        // never replaced.
        if (msgInfo.msgInfoExtraBean == null) {
            msgInfo.msgInfoExtraBean = msgInfo.extra.fromJson(MsgInfoExtraBean::class.java)
        }
        eventPost(4, msgInfo)
    }
}
