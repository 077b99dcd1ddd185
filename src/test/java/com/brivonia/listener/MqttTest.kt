/*
 * Drives the app's MQTT chat channel against the in-process test server and its broker: first
 * connect, a dropped and restored connection, logout, the 909 rebuild, sending and recall, online
 * status and a refused config. Each test gets setUp's logged-in user with a fresh random key, so
 * the broker client id and topic differ from test to test. MessageEvents posted on EventBus are
 * collected into events, and tests poll them and the server's state with idleUntil. A connection
 * is opened the way a page opens one, through a WebPage's wwyyUserInfo call, and configCalls tells
 * a reused config from a fresh one.
 */
package com.brivonia.listener

import com.brivonia.apistub.ApiServer
import com.brivonia.listener.TestServer.idleUntil
import com.brivonia.listener.TestServer.server
import com.melrenia.des.common.AuthTokenStore
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.arouter.MqttProvider
import com.melrenia.des.common.http.getMqttService
import com.melrenia.des.common.http.initMqtt
import com.melrenia.des.common.model.MsgInfoBean
import com.melrenia.des.common.model.UserInfoBean
import com.melrenia.des.utils.MessageEvent
import com.google.gson.JsonParser
import db.CaUserStore
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MqttTest {
    /**
     * Appended on the main thread by onMessageEvent and read by received and the idleUntil
     * conditions. A copy-on-write list lets those reads iterate over a snapshot while an append
     * happens.
     */
    private val events = CopyOnWriteArrayList<MessageEvent>()
    /**
     * JUnit builds a new instance for each test, so every test has its own user and therefore its
     * own client id and topic. The value is "u" plus the first 8 characters of a UUID, 9
     * characters in all.
     */
    private val userKey = "u" + UUID.randomUUID().toString().take(8)
    /**
     * A getter, so the id is asked of server.mqtt at each use. The "1" is the same value the tests
     * pass as mqttClientType.
     */
    private val clientId get() = server.mqtt.clientIdOf(userKey, "1")
    /**
     * Counts config requests in server.calls, which setUp clears, so the count covers only the
     * current test. A value of 1 means the config was reused; 2 means it was fetched again.
     */
    private val configCalls get() = server.calls.count { it.path == "wwyy/zixun/mqttIm/config" }

    /**
     * Delivered on the main looper, so events only arrive while idleUntil or another looper idle
     * runs it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        events += event
    }

    /** A logged-in user, as the login module leaves it: a session on the server, the app token and the user stored. */
    @Before
    fun setUp() {
        // aRefusedConfigReportsFalseAndConnectsNothing sets this flag, so it is reset here for the
        // config and session requests to be answered.
        server.maintenance = false
        server.calls.clear()
        // Every test uses the same MOBILE, so earlier users with that number are dropped. This
        // leaves the online-status query by mobile meeting only this test's user.
        server.users.values.removeIf { it.mobile == MOBILE }
        val token = server.openSession(ApiServer.User(userKey, MOBILE))
        // The session's token is stored under the app token key, where the app's requests look for
        // it.
        AuthTokenStore.saveToken(token, AuthTokenStore.getAppTokenKey())
        CaUserStore.getUserInfoBox()!!.removeAll()
        // Exactly one stored user, carrying the random userKey that clientId and topicOf are
        // derived from.
        CaUserStore.getUserInfoBox()!!.put(UserInfoBean().apply { userKey = this@MqttTest.userKey; mobile = MOBILE })
        // Registered last, once the user and token are in place, so only events from this test's
        // work are collected.
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        // Closed with true, as logout closes it, so the connection does not carry into the next
        // test; the provider may be absent, hence the safe call.
        ARouterUtil.getMqttProvider()?.closeMQTT(true)
        server.maintenance = false
    }

    /** A page's user-info call, as a page makes it once its user is known; waits until subscribed. */
    private fun connect(): MqttProvider {
        val provider = ARouterUtil.getMqttProvider()!!
        WebPage().use {
            it.js.wwyyUserInfo("{}")
            // Waits for both the client's own flag and a subscription on the broker, because a
            // connected client that has not yet subscribed would miss a publish.
            idleUntil { provider.isConnect() && server.mqtt.subscriptions[clientId].orEmpty().isNotEmpty() }
        }
        return provider
    }

    /**
     * Only events with what 4 carry a MsgInfoBean. This returns null until a message with that
     * content has been delivered.
     */
    private fun received(content: String): MsgInfoBean? =
        events.filter { it.what == 4 }.map { it.msg as MsgInfoBean }.firstOrNull { it.content == content }

    @Test
    fun connectsWithTheServersConfigAndHandsMessagesOnTheUsersTopicToTheApp() {
        connect()
        // One config request for one connect.
        assertEquals(1, configCalls)
        // The client subscribes to exactly one topic, the user's own.
        assertEquals(setOf(server.mqtt.topicOf(userKey)), server.mqtt.subscriptions[clientId])

        // The extra field is a JSON object encoded as a string inside the payload; it comes back
        // parsed as msgInfoExtraBean, with orderNo "o1".
        server.mqtt.publish(
            server.mqtt.topicOf(userKey),
            """{"msgUid":"m1","content":"你好","msgClassify":"1","msgType":"1","extra":"{\"orderNo\":\"o1\"}"}"""
        )
        idleUntil { received("你好") != null }
        val msg = received("你好")!!
        assertEquals("m1", msg.msgUid)
        assertEquals("o1", msg.msgInfoExtraBean?.orderNo)
    }

    @Test
    fun aDroppedConnectionComesBackAndLogoutClosesIt() {
        val provider = connect()
        // Stopping the broker drops the client; the test waits for the event with what 911 and
        // then finds the provider disconnected.
        server.mqtt.stop()
        idleUntil { events.any { it.what == 911 } }
        assertFalse(provider.isConnect())

        server.mqtt.start()
        // A longer wait than the 10 s default, so the app's own retry can reach the restarted
        // broker, report 910 and subscribe again.
        idleUntil(20_000) { events.any { it.what == 910 } && server.mqtt.subscriptions[clientId].orEmpty().isNotEmpty() }
        server.mqtt.publish(server.mqtt.topicOf(userKey), """{"msgUid":"m2","content":"again"}""")
        idleUntil { received("again") != null }
        // Still one config call, so the reconnect reused the config from the first connect.
        assertEquals(1, configCalls)

        // Logout as the settings screen does it: the disconnect report, then the close.
        getMqttService()!!.getMqttStatus(hashMapOf("eventType" to "disconnect", "mqttClientType" to "1")).blockingFirst()
        provider.closeMQTT(true)
        assertFalse(provider.isConnect())
        idleUntil { !server.mqtt.isConnected(clientId) }
        // After logout the broker no longer holds a password for this client id.
        assertFalse(server.mqtt.passwords.containsKey(clientId))
    }

    @Test
    fun aFirstConnectThatFailedIsMadeAgainWhenTheChatAsksForIt() {
        // The broker is down before the first connect, so that attempt fails. The finally block
        // restarts the broker even if the wait throws, so later tests still have one.
        server.mqtt.stop()
        try {
            WebPage().use {
                it.js.wwyyUserInfo("{}")
                idleUntil { events.any { it.what == 911 } }
            }
        } finally {
            server.mqtt.start()
        }
        val provider = ARouterUtil.getMqttProvider()!!
        assertFalse(provider.isConnect())

        provider.reconnect("聊天页面")
        idleUntil { provider.isConnect() && server.mqtt.subscriptions[clientId].orEmpty().isNotEmpty() }
        // Still one config call, so the retry reused the config fetched by the failed attempt.
        assertEquals(1, configCalls)
    }

    @Test
    fun code909RebuildsTheChannelWithAFreshConfig() {
        val provider = connect()
        // Takes the client off the broker, so the next send is refused.
        provider.closeMQTT(false)
        idleUntil { !server.mqtt.isConnected(clientId) }
        val params = hashMapOf("targetId" to "peer", "msgClassify" to "1", "msgType" to "1", "mqttClientType" to "1", "rawContent" to """{"content":"hi"}""")
        val refused = getMqttService()!!.mqttSentMsg(params).blockingFirst()
        // The server answers a send from a client it does not see connected with code 909.
        assertEquals("909", JsonParser.parseString(refused).asJsonObject.get("code").asString)

        // What the chat does on 909.
        provider.buildClient("发送聊天消息 909 重建", "close_by_sentmsg_909")
        idleUntil { provider.isConnect() }
        assertEquals(2, configCalls)
        val sent = getMqttService()!!.mqttSentMsg(params).blockingFirst()
        // After the rebuild, the same request succeeds with code "1".
        assertEquals("1", JsonParser.parseString(sent).asJsonObject.get("code").asString)
    }

    @Test
    fun aSentMessageReachesTheServerAndThePeersTopic() {
        connect()
        val peer = "peer" + UUID.randomUUID().toString().take(6)
        // The peer's config is made for client type "2", and the send below targets it with
        // toClientType "2".
        val config = server.mqtt.config(peer, "2")
        val inbox = LinkedBlockingQueue<String>()
        // A plain Paho client stands in for the peer; it connects with the server-issued clientId
        // and password.
        val peerClient = MqttClient("tcp://127.0.0.1:${server.mqtt.port}", config["clientId"] as String, MemoryPersistence())
        peerClient.connect(MqttConnectOptions().apply { userName = peer; password = (config["password"] as String).toCharArray() })
        // QoS 1 subscription to the peer's topic; every payload is queued as UTF-8 text in inbox
        // for the polls below.
        peerClient.subscribe(server.mqtt.topicOf(peer), 1) { _, m -> inbox += String(m.payload, Charsets.UTF_8) }
        try {
            val params = hashMapOf(
                "targetId" to peer, "msgClassify" to "1", "msgType" to "1", "mqttClientType" to "1", "toClientType" to "2",
                "rawContent" to """{"content":"在吗","extra":{"orderNo":"o9"}}""",
            )
            // The reply's data field is the new message's msgUid, which the delivered message, the
            // history and the recall below are matched against.
            val reply = JsonParser.parseString(getMqttService()!!.mqttSentMsg(params).blockingFirst()).asJsonObject
            assertEquals("1", reply.get("code").asString)

            // Waits up to 10 s; a null poll fails the test through the !!.
            val got = JsonParser.parseString(inbox.poll(10, TimeUnit.SECONDS)!!).asJsonObject
            assertEquals("在吗", got.get("content").asString)
            // The server stamps the sender's userKey as fromUserId.
            assertEquals(userKey, got.get("fromUserId").asString)
            assertEquals(reply.get("data").asString, got.get("msgUid").asString)
            // The extra was sent as a JSON object but arrives as a string, so it is parsed a
            // second time.
            assertEquals("o9", JsonParser.parseString(got.get("extra").asString).asJsonObject.get("orderNo").asString)

            val history = getMqttService()!!.mqttHistoryMsg(hashMapOf("targetId" to peer)).blockingFirst()
            assertTrue(history.contains(reply.get("data").asString))

            getMqttService()!!.recall(hashMapOf("targetId" to peer, "msgUid" to reply.get("data").asString)).blockingFirst()
            // The peer hears of the recall (the sender knows from the reply).
            val notice = JsonParser.parseString(inbox.poll(10, TimeUnit.SECONDS)!!).asJsonObject
            assertEquals("recall_msg_success", notice.get("name").asString)
            // The recall notice names the recalled msgUid inside its own string-encoded extra.
            assertEquals(reply.get("data").asString, JsonParser.parseString(notice.get("extra").asString).asJsonObject.get("msgUid").asString)
        } finally {
            // Runs even if an assertion fails, so the peer's broker connection does not outlive
            // the test.
            peerClient.disconnect()
            peerClient.close()
        }
    }

    @Test
    fun onlineStatusFollowsTheConnection() {
        val provider = connect()
        // Blocks on the query through idleUntil. The error path also sets done, so the wait still
        // ends, with status left null, and the assertions below then fail.
        fun online(): Boolean? {
            var status: Boolean? = null
            var done = false
            getMqttService()!!.queryClientOnlineStatus(hashMapOf("mobile" to MOBILE, "mqttClientType" to "1"))
                .subscribe({ status = it.data?.onlineStatus; done = true }, { done = true })
            idleUntil { done }
            return status
        }
        assertEquals(true, online())
        provider.closeMQTT(false)
        idleUntil { !server.mqtt.isConnected(clientId) }
        // After the client leaves the broker, the server reports the same user offline.
        assertEquals(false, online())
    }

    @Test
    fun aRefusedConfigReportsFalseAndConnectsNothing() {
        // With maintenance on, the server refuses the config request.
        server.maintenance = true
        var result: Boolean? = null
        // initMqtt's own answer to the refusal, which no page hears: asked directly.
        initMqtt(true) { result = it }
        idleUntil { result != null }
        assertEquals(false, result)
        // No client was started from the refused config.
        assertFalse(ARouterUtil.getMqttProvider()!!.isConnect())
        // The refusal came from the server, not from a request that was never made.
        assertNotNull(server.calls.firstOrNull { it.path == "wwyy/zixun/mqttIm/config" })
    }

    private companion object {
        /**
         * Shared by every test; setUp removes leftover users with this number.
         */
        const val MOBILE = "13800000000"
    }
}
