package com.brivonia.wzhxl.module_chat

import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.brivonia.apistub.ApiServer
import com.brivonia.apistub.ChatOrder
import com.brivonia.apistub.addChatOrder
import com.brivonia.apistub.workStates
import com.brivonia.listener.TestServer.closeScreens
import com.brivonia.listener.TestServer.loginAs
import com.brivonia.listener.TestServer.server
import com.brivonia.listener.WebPage
import com.brivonia.wzhxl.module_chat.chat.BaseChatActivity
import com.google.gson.JsonObject
import com.melrenia.des.activity.BaseApplication
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.model.MsgInfoBean
import com.melrenia.des.utils.ManageWord
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue

/**
 * For chat tests: the counsellor (the app's user; logged in unless given) and a client with an order
 * booked on the API stand-in (starting startIn ms from now), the chat opened as the app opens it,
 * and the client's side (their app on the broker, their sends through the server). close() ends
 * what it opened.
 */
class ChatTestKit(startIn: Long = 5 * 60_000L, val me: ApiServer.User = loggedIn()) {
    val client: ApiServer.User
    val order: ChatOrder
    private val peers = mutableListOf<MqttClient>()
    val peerInbox = LinkedBlockingQueue<String>()
    var controller: ActivityController<out BaseChatActivity>? = null

    init {
        server.maintenance = false
        server.calls.clear()
        client = newUser()
        order = server.addChatOrder(client, "小明", me, "王老师", System.currentTimeMillis() + startIn)
    }

    fun newUser(): ApiServer.User =
        ApiServer.User("c" + UUID.randomUUID().toString().take(8), "138" + (10000000..99999999).random())
            .also { server.users[it.userKey] = it }

    fun close() {
        closeScreens()
        peers.forEach { runCatching { it.disconnect() }; it.close() }
        ARouterUtil.getMqttProvider()?.closeMQTT(true)
    }

    /** The client's app: online on the broker, hearing its own topic. */
    fun clientOnline() = online(client) { peerInbox += it }

    /** Another party's app (client type 2) online on the broker, handing on what it hears. */
    fun online(user: ApiServer.User, onMessage: (String) -> Unit = {}) {
        val config = server.mqtt.config(user.userKey, "2")
        peers += MqttClient("tcp://127.0.0.1:${server.mqtt.port}", config["clientId"] as String, MemoryPersistence()).apply {
            connect(MqttConnectOptions().apply { userName = user.userKey; password = (config["password"] as String).toCharArray() })
            subscribe(server.mqtt.topicOf(user.userKey), 1) { _, m -> onMessage(String(m.payload, Charsets.UTF_8)) }
        }
    }

    /** The app's channel up, as a page's user-info call starts it. */
    fun appOnline() {
        // A close that an earlier test left in flight may take the first connection down: ask once more then.
        for (attempt in 1..2) {
            val up = WebPage().use { page ->
                page.js.wwyyUserInfo("{}")
                runCatching { waitFor(8_000) { server.mqtt.subscriptions[server.mqtt.clientIdOf(me.userKey, "1")].orEmpty().isNotEmpty() } }
            }
            if (up.isSuccess || attempt == 2) return up.getOrThrow()
        }
    }

    /** The client writes a text to the counsellor through the server, as their app sends it. */
    fun clientSends(text: String): String = sends(client, order.orderNo, """{"content":"$text","extra":{"orderNo":"${order.orderNo}"}}""")

    /**
     * What a user's app sends through the server's send endpoint (its reply's body): by default to
     * the app's user; the sender's channel must be up (online / appOnline).
     */
    fun sends(
        from: ApiServer.User, orderNo: String, rawContent: String, msgClassify: String = "1", msgType: String = "1",
        to: ApiServer.User = me,
    ): String {
        Thread.sleep(5) // one message a millisecond at most: the history pages by time
        val token = server.openSession(from)
        val query = mapOf(
            "targetId" to to.userKey, "msgClassify" to msgClassify, "msgType" to msgType,
            "mqttClientType" to if (from == me) "1" else "2", "toClientType" to if (to == me) "1" else "2",
            "rawContent" to rawContent, "orderNo" to orderNo,
        ).entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }
        val conn = URL(server.url + "wwyy/zixun/mqttIm/message/send?" + query).openConnection() as HttpURLConnection
        conn.setRequestProperty("apptoken", token)
        return conn.inputStream.use { String(it.readBytes()) }
    }

    /** A text of the client that the server keeps but that never reaches the app (lost on the way). */
    fun clientSendsUnheard(text: String) {
        Thread.sleep(5)
        val now = System.currentTimeMillis()
        val last = server.mqtt.messages.lastOrNull {
            setOf(it.get("fromUserId").asString, it.get("targetId").asString) == setOf(me.userKey, client.userKey)
        }
        server.mqtt.messages += JsonObject().apply {
            addProperty("content", text)
            addProperty("extra", """{"orderNo":"${order.orderNo}"}""")
            addProperty("msgUid", UUID.randomUUID().toString().replace("-", ""))
            addProperty("fromUserId", client.userKey)
            addProperty("targetId", me.userKey)
            addProperty("msgTimestamp", now.toString())
            addProperty("status", "1")
            addProperty("msgClassify", "1")
            addProperty("msgType", "1")
            last?.let { addProperty("lastMsgUid", it.get("msgUid").asString) }
        }
        Thread.sleep(5)
    }

    /** The chat, opened, with its order loaded and the app's channel up. */
    fun openReadyChat(): BaseChatActivity {
        appOnline()
        val chat = openChat()
        waitFor { chat.getOrderInfo()?.zxUser != null }
        waitFor { server.calls.any { it.path == "wwyy/zixun/mqttIm/message/history" } && chat.isChatReady }
        channelSettles()
        return chat
    }

    /**
     * The chat may rebuild the channel as it opens (its own client found offline), and a text sent
     * meanwhile is refused (909): wait until the channel is up again and stays up.
     */
    fun channelSettles() {
        val subscribed = { ARouterUtil.getMqttProvider()?.isConnect() == true &&
            server.mqtt.subscriptions[server.mqtt.clientIdOf(me.userKey, "1")].orEmpty().isNotEmpty() }
        waitFor(condition = subscribed)
        Thread.sleep(1000)
        waitFor(condition = subscribed)
    }

    /** Opens the order's chat as the app does (a row of the message list, a message's notice). */
    fun openChat(): BaseChatActivity {
        val app = BaseApplication.getInstance()
        ARouterUtil.chatOf(order.orderNo).navigation(app)
        val intent: Intent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out BaseChatActivity>
        controller = Robolectric.buildActivity(cls, intent).setup()
        return controller!!.get()
    }

    /**
     * Runs the main looper, its clock moving, until the condition holds (the chat posts delayed
     * work); wakes EventBus's main-thread poster as TestServer.idleUntil does.
     */
    fun waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val poster = EventBus::class.java.getDeclaredField("mainThreadPoster").apply { isAccessible = true }
        (poster.get(EventBus.getDefault()) as? Handler)?.sendEmptyMessage(0)
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
            Thread.sleep(20)
        }
    }

    fun rows(chat: BaseChatActivity) = chat.adapter.data.filterIsInstance<MsgInfoBean>()
}

/** A counsellor logged in and at work, as the login check found them. */
private fun loggedIn(): ApiServer.User =
    loginAs("139" + (10000000..99999999).random()).let { bean -> server.users.values.first { it.userKey == bean.userKey } }
        .also { server.workStates[it.userKey] = "1"; ManageWord.update("1") }
