/*
 * Stand-in for the messaging side of the app's backend and its MQTT broker (neither is available
 * here). The broker is a real one, Moquette, started in this process with the API stand-in on
 * 127.0.0.1; it lets a client in only with the client id and password the config endpoint issued.
 * The config endpoints hand out that broker, credentials and the user's topic; sending a message
 * stores it and publishes it on the peer's topic, as the server would. The user behind a call is
 * the one whose login session its appToken header carries.
 */
package com.brivonia.apistub

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.moquette.broker.Server
import io.moquette.interception.AbstractInterceptHandler
import io.moquette.interception.messages.InterceptConnectionLostMessage
import io.moquette.interception.messages.InterceptDisconnectMessage
import io.moquette.interception.messages.InterceptSubscribeMessage
import io.moquette.broker.config.MemoryConfig
import io.moquette.broker.security.IAuthenticator
import io.netty.buffer.Unpooled
import io.netty.handler.codec.mqtt.MqttMessageBuilders
import io.netty.handler.codec.mqtt.MqttQoS
import java.net.ServerSocket
import java.util.Properties
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** The broker and the messaging state of the API stand-in. */
class MqttStandIn(private val requestedPort: Int = System.getProperty("listener.mqttPort")?.toInt() ?: 0) {
    private var broker: Server? = null

    /** The broker's port once started. */
    var port = 0
        private set

    /** clientId -> the password issued with that client's latest config. */
    val passwords = ConcurrentHashMap<String, String>()

    /** Every message sent, in order. */
    val messages = CopyOnWriteArrayList<JsonObject>()

    /** clientId -> the topics that client has subscribed to on the broker. */
    val subscriptions = ConcurrentHashMap<String, MutableSet<String>>()

    /** Reports of the app's MQTT state (getMqttStatus), e.g. eventType=disconnect on logout. */
    val statusEvents = CopyOnWriteArrayList<Map<String, String>>()

    fun topicOf(userKey: String) = "im/user/$userKey"

    fun clientIdOf(userKey: String, clientType: String) = "android_${clientType}_$userKey"

    fun start() {
        if (broker != null) return
        if (port == 0) port = if (requestedPort != 0) requestedPort else ServerSocket(0).use { it.localPort }
        val props = Properties().apply {
            setProperty("host", "127.0.0.1")
            setProperty("port", port.toString())
            setProperty("websocket_port", "disabled")
            setProperty("allow_anonymous", "false")
            setProperty("persistence_enabled", "false")
            setProperty("telemetry_enabled", "false")
        }
        val authenticator = IAuthenticator { clientId, _, password ->
            password != null && passwords[clientId] == String(password, Charsets.UTF_8)
        }
        val recorder = object : AbstractInterceptHandler() {
            override fun getID() = "api-stub"

            override fun onSubscribe(msg: InterceptSubscribeMessage) {
                subscriptions.getOrPut(msg.clientID) { ConcurrentHashMap.newKeySet() } += msg.topicFilter
            }

            override fun onDisconnect(msg: InterceptDisconnectMessage) {
                subscriptions.remove(msg.clientID)
            }

            override fun onConnectionLost(msg: InterceptConnectionLostMessage) {
                subscriptions.remove(msg.clientID)
            }

            override fun onSessionLoopError(error: Throwable) {}
        }
        broker = Server().also { it.startServer(MemoryConfig(props), listOf(recorder), null, authenticator, null) }
    }

    fun stop() {
        broker?.stopServer()
        broker = null
        subscriptions.clear()
    }

    fun isConnected(clientId: String) = broker?.listConnectedClients()?.any { it.clientID == clientId } == true

    /**
     * At most once: the app's sessions are clean, so a message that finds no connection is lost at
     * either level, and Moquette 0.17 releases an acknowledged message twice when its ack comes after
     * the client's disconnect, which kills a session thread and every connection hashed to it.
     */
    fun publish(topic: String, payload: String) {
        val message = MqttMessageBuilders.publish().topicName(topic).qos(MqttQoS.AT_MOST_ONCE).retained(false)
            .payload(Unpooled.copiedBuffer(payload, Charsets.UTF_8)).build()
        broker?.internalPublish(message, "api-stub")
    }

    /** Issues a new password for the user's client: the one issued before stops working. */
    fun config(userKey: String, clientType: String): Map<String, Any> {
        val clientId = clientIdOf(userKey, clientType)
        val password = UUID.randomUUID().toString()
        passwords[clientId] = password
        return mapOf(
            "clientId" to clientId, "userName" to userKey, "password" to password, "userKey" to userKey,
            "host" to "127.0.0.1", "port" to port, "subTopics" to listOf(topicOf(userKey)),
            "groupSubTopics" to emptyList<String>(),
        )
    }
}

private val gson = Gson()

/** Whether the message passed between the two users, either way. */
private fun between(msg: JsonObject, a: String, b: String): Boolean {
    val from = msg.get("fromUserId").asString
    val to = msg.get("targetId").asString
    return (from == a && to == b) || (from == b && to == a)
}

fun ApiServer.mqttRoutes() {
    fun userKeyOf(call: ApiServer.Call) = userOf(call)?.userKey
    val notLoggedIn = ApiServer.Reply("900", "请先登录")
    fun clientType(call: ApiServer.Call) = call.params["mqttClientType"].orEmpty()

    route("wwyy/zixun/mqttIm/config") { call ->
        val user = userKeyOf(call) ?: return@route notLoggedIn
        ApiServer.Reply("1", "success", mapOf("mqttInfo" to mqtt.config(user, clientType(call))))
    }
    route("wwyy/course/dp/mqttIm/config") { call ->
        val user = userKeyOf(call) ?: return@route notLoggedIn
        ApiServer.Reply("1", "success", mqtt.config(user, clientType(call)))
    }
    route("wwyy/zixun/mqttIm/status") { call ->
        val user = userKeyOf(call) ?: return@route notLoggedIn
        mqtt.statusEvents += call.params
        // A disconnect report (logout) withdraws the client's credentials: it cannot connect again.
        if (call.params["eventType"] == "disconnect") mqtt.passwords.remove(mqtt.clientIdOf(user, clientType(call)))
        ApiServer.Reply("1", "success", null)
    }
    route("wwyy/zixun/mqttIm/message/send") { call ->
        val user = userKeyOf(call) ?: return@route notLoggedIn
        val target = call.params["targetId"]
        if (target.isNullOrEmpty()) return@route ApiServer.Reply("1001", "缺少targetId")
        // The sender's own channel must be up: otherwise the app is told to rebuild it. Its type is the
        // message's own (a call event's request names the receiving side's types).
        val own = call.params["rawContent"]?.let { runCatching { JsonParser.parseString(it).asJsonObject.get("mqttClientType")?.asString }.getOrNull() }
        if (!mqtt.isConnected(mqtt.clientIdOf(user, own ?: clientType(call)))) return@route ApiServer.Reply("909", "消息通道已断开")
        val msg = call.params["rawContent"]?.let { runCatching { JsonParser.parseString(it).asJsonObject }.getOrNull() }
            ?: return@route ApiServer.Reply("1002", "rawContent不是消息")
        msg.get("extra")?.takeIf { it.isJsonObject }?.let { msg.addProperty("extra", it.toString()) }
        msg.addProperty("msgUid", UUID.randomUUID().toString().replace("-", ""))
        msg.addProperty("fromUserId", user)
        msg.addProperty("targetId", target)
        // The sender's name: the one the order named gives them, else their account's.
        val orderNo = runCatching { JsonParser.parseString(msg.get("extra").asString).asJsonObject.get("orderNo").asString }.getOrNull()
        val order = chat.orders[orderNo.orEmpty()]
        val name = when (user) { order?.client?.userKey -> order.clientName; order?.counsellor?.userKey -> order.counsellorName; else -> users[user]?.nickname }
        name?.let { msg.addProperty("nickName", it) }
        val now = System.currentTimeMillis()
        msg.addProperty("sendTime", now)
        msg.addProperty("msgTimestamp", now.toString())
        msg.addProperty("status", "1")
        // A new message is unread by its target.
        msg.addProperty("targetReadStatus", 0)
        for (key in listOf("msgType", "msgClassify", "mqttClientType", "toClientType")) {
            call.params[key]?.let { msg.addProperty(key, it) }
        }
        // The last message of the two before this one, so the peer can tell when one went missing.
        mqtt.messages.lastOrNull { between(it, user, target) }?.let { msg.addProperty("lastMsgUid", it.get("msgUid").asString) }
        mqtt.messages += msg
        mqtt.publish(mqtt.topicOf(target), gson.toJson(msg.deepCopy().apply { addProperty("isOwn", "0") }))
        ApiServer.Reply("1", "success", msg.get("msgUid").asString)
    }
    route("wwyy/zixun/mqttIm/client/onlineStatus") { call ->
        val mobile = call.params["mobile"]
        val user = users.values.firstOrNull { !mobile.isNullOrEmpty() && it.mobile == mobile }?.userKey
            ?: return@route ApiServer.Reply("1003", "没有这个用户")
        ApiServer.Reply("1", "success", mapOf("onlineStatus" to mqtt.isConnected(mqtt.clientIdOf(user, clientType(call)))))
    }
    route("wwyy/zixun/mqttIm/message/recall") { call ->
        val user = userKeyOf(call) ?: return@route notLoggedIn
        val msg = mqtt.messages.firstOrNull { it.get("msgUid").asString == call.params["msgUid"] && it.get("fromUserId").asString == user }
            ?: return@route ApiServer.Reply("1004", "消息不存在")
        msg.addProperty("recallStatus", "1")
        // The other party learns of it on its topic (the sender from this reply); the notice's extra
        // names the recalled message.
        val notice = JsonObject().apply {
            addProperty("msgUid", UUID.randomUUID().toString().replace("-", ""))
            addProperty("extra", gson.toJson(mapOf("msgUid" to msg.get("msgUid").asString)))
            addProperty("msgClassify", "6")
            addProperty("name", "recall_msg_success")
            addProperty("fromUserId", user)
            addProperty("targetId", msg.get("targetId").asString)
        }
        mqtt.publish(mqtt.topicOf(msg.get("targetId").asString), gson.toJson(notice))
        ApiServer.Reply("1", "success", msg.get("msgUid").asString)
    }
    route("wwyy/zixun/mqttIm/message/history") { call ->
        val user = userKeyOf(call) ?: return@route notLoggedIn
        val target = call.params["targetId"].orEmpty()
        // A page of pageSize messages: before dateTime (direction 0, the latest page when dateTime
        // is 0) or after it (direction 1), oldest first, each marked isOwn for the caller.
        val all = mqtt.messages.filter { between(it, user, target) && it.get("msgUid").asString !in menu.deletedBy(user) }
        val time = call.params["dateTime"]?.toLongOrNull() ?: 0L
        val size = call.params["pageSize"]?.toIntOrNull() ?: 20
        fun stamp(m: JsonObject) = m.get("msgTimestamp")?.asString?.toLongOrNull() ?: 0L
        val page = when {
            call.params["direction"] == "1" && time > 0 -> all.filter { stamp(it) > time }.take(size)
            time > 0 -> all.filter { stamp(it) < time }.takeLast(size)
            else -> all.takeLast(size)
        }
        ApiServer.Reply("1", "success", page.map { m ->
            m.deepCopy().apply { addProperty("isOwn", if (m.get("fromUserId").asString == user) "1" else "0") }
        })
    }
}
