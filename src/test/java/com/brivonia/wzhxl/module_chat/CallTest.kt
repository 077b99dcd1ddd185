/*
 * Plays the client's side of incoming audio calls while the counsellor's app runs under
 * Robolectric against the test server. setUp gives each test a fresh counsellor, client and
 * running order, two call lines, and an MQTT subscription that is live. clientDials fetches the
 * call config over HTTP as the client, then publishes a dial message on the counsellor's topic.
 * The app reacts by starting WVideoActivity, which tests build from the intent ringingScreen
 * catches. Tests answer, let the call time out on a test clock, ring from a second client, and
 * change link quality. tearDown resets RxJava's scheduler hooks, destroys the client engine,
 * closes screens, ends the call and closes MQTT.
 */
package com.brivonia.wzhxl.module_chat

import android.content.Intent
import android.view.View
import com.brivonia.apistub.ApiServer
import com.brivonia.apistub.ChatOrder
import com.brivonia.apistub.addChatOrder
import com.brivonia.apistub.rtc
import com.brivonia.listener.TestServer
import com.brivonia.listener.TestServer.closeScreens
import com.brivonia.listener.TestServer.idleUntil
import com.brivonia.listener.TestServer.server
import com.brivonia.rtcstub.IRtcEngineEventHandler
import com.brivonia.rtcstub.RtcEngine
import com.brivonia.wzhxl.module_chat.rtc.PresenterApplication
import com.brivonia.wzhxl.module_chat.video.WVideoActivity
import com.google.gson.Gson
import com.melrenia.des.common.arouter.ARouterUtil
import com.brivonia.listener.WebPage
import com.melrenia.des.common.model.LiveConfigBean
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import java.util.concurrent.TimeUnit

/** Calls of a client, as the counsellor's app takes them over MQTT; the client's side is played by the test. */
@RunWith(RobolectricTestRunner::class)
class CallTest {
    private lateinit var counsellor: ApiServer.User
    private lateinit var client: ApiServer.User
    private lateinit var order: ChatOrder
    /**
     * Null until a test joins the client to a room; tearDown destroys it only if set.
     */
    private var clientEngine: RtcEngine? = null

    @Before
    fun setUp() {
        server.maintenance = false
        // Two lines, "1" and "2", are offered for switching; one test clears them.
        server.rtc.lines.apply { clear(); putAll(mapOf("1" to "线路一", "2" to "线路二")) }
        val me = TestServer.loginAs("138" + (10000000..99999999).random())
        counsellor = server.users[me.userKey]!!
        // A random client with a "c"-prefixed key and its own phone number.
        client = ApiServer.User("c" + UUID.randomUUID().toString().take(8), "139" + (10000000..99999999).random())
        order = server.addChatOrder(client, "来访者", counsellor, "王老师", System.currentTimeMillis() - 60_000)
        // The main screen's first focus starts the chat module's listeners, the call controller with them.
        ARouterUtil.getImProvider()!!.registerReceiver()
        // Any incoming call from an earlier test is cleared, so callStatus starts from this test's
        // dial.
        PresenterApplication.instance.clearIncomingCall()
        // The counsellor's MQTT client id of type "1"; its subscription shows the app can receive
        // the dial.
        val clientId = server.mqtt.clientIdOf(counsellor.userKey, "1")
        WebPage().use {
            it.js.wwyyUserInfo("{}")
            idleUntil { server.mqtt.subscriptions[clientId].orEmpty().isNotEmpty() }
        }
    }

    @After
    fun tearDown() {
        // Removes the TestScheduler one test installs as the computation scheduler. Otherwise
        // later tests' timers would run on a clock nothing advances.
        RxJavaPlugins.reset()
        clientEngine?.destroy()
        closeScreens()
        PresenterApplication.instance.endCall()
        ARouterUtil.getMqttProvider()?.closeMQTT(true)
    }

    /** The client's app starts an audio call: its config from the server, then the dial message on the counsellor's topic. */
    private fun clientDials(client: ApiServer.User = this.client, order: ChatOrder = this.order): LiveConfigBean {
        // Asks for an audio call's config (liveType=0) for the order, as client type 1.
        val connection = URL(server.url + "wwyy/zixun/mqttIm/live/config?orderNo=${order.orderNo}&liveType=0&mqttClientType=1")
            .openConnection() as HttpURLConnection
        // The apptoken comes from a fresh server session for that client, so the server answers as
        // that client.
        connection.setRequestProperty("apptoken", server.openSession(client))
        val reply = Gson().fromJson(connection.inputStream.reader().readText(), Map::class.java)
        // The reply's "data" is a generic map after the first parse. It is written back to JSON
        // and parsed again to get a typed LiveConfigBean.
        val config = Gson().fromJson(Gson().toJson(reply["data"]), LiveConfigBean::class.java)
        // The extra is a JSON string nested inside the message, carrying the order number, the
        // caller's key and liveType "0".
        val extra = Gson().toJson(mapOf("orderNo" to order.orderNo, "fromUsrKey" to client.userKey, "liveType" to "0"))
        // Published straight onto the counsellor's topic, as the client's app would, with
        // msgClassify "4" and msgType "1".
        server.mqtt.publish(
            server.mqtt.topicOf(counsellor.userKey), Gson().toJson(
                mapOf(
                    "msgUid" to UUID.randomUUID().toString(), "content" to "正在拨号", "msgClassify" to "4", "msgType" to "1",
                    "fromUserId" to client.userKey, "targetId" to counsellor.userKey, "mqttClientType" to "1",
                    "toClientType" to "1", "extra" to extra,
                )
            )
        )
        // Returned so the test can join the client's engine to config.roomId.
        return config
    }

    private fun ringingScreen(): Intent {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var started: Intent? = null
        // Once an intent is taken from the queue it is kept and rechecked on later polls instead
        // of being lost, until it names WVideoActivity.
        idleUntil { (started ?: app.nextStartedActivity)?.also { started = it }?.component?.className == WVideoActivity::class.java.name }
        return started!!
    }

    /**
     * Unlike the chat-screen test's helper, this does not filter by msgClassify: every message the
     * counsellor sent counts.
     */
    private fun sentCallMessages(): List<String> =
        server.mqtt.messages.filter { it.get("fromUserId").asString == counsellor.userKey }.map { it.get("msgType").asString }

    private fun clientJoins(roomId: String) {
        clientEngine = RtcEngine.create(RuntimeEnvironment.getApplication(), "", object : IRtcEngineEventHandler() {})
            .also { it.joinChannel(null, roomId, 7) }
    }

    @Test
    fun anIncomingCallRingsIsAnsweredAndEndsWhenTheClientHangsUp() {
        val config = clientDials()
        val intent = ringingScreen()
        // The ringing screen's intent has started, but the screen is not built yet; the call is
        // already at status 1.
        assertEquals(1, PresenterApplication.instance.callStatus)
        val screen = Robolectric.buildActivity(WVideoActivity::class.java, intent).setup().get()
        // The caller's name shown is the client name given to the order.
        assertEquals("来访者", screen.getVideoBinding()!!.tvVideoName.text.toString())
        // The client is in the room before the counsellor answers.
        clientJoins(config.roomId!!)

        // ivCallOption answers. Connection must follow, with "3" sent and callStatus 2.
        screen.binding!!.ivCallOption.performClick()
        idleUntil { screen.isRemoteConnected() && "3" in sentCallMessages() }
        assertEquals(2, PresenterApplication.instance.callStatus)

        // The client leaving is enough to end the call on the counsellor's side: "5" is sent and
        // an infoType "0" report is filed.
        clientEngine!!.leaveChannel()
        idleUntil { screen.isFinishing && "5" in sentCallMessages() }
        idleUntil { server.rtc.reports.any { it["orderNo"] == order.orderNo && it["infoType"] == "0" } }
        assertFalse(PresenterApplication.isInCall())
        // After the call the shared engine is released and set to null.
        assertEquals(null, PresenterApplication.mRtcEngine)
    }

    @Test
    fun anUnansweredIncomingCallIsRefusedAfterSixtySeconds() {
        // Installed before the dial so the ringing timeout is scheduled on this clock and moves
        // only when the test advances it.
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        clientDials()
        val screen = Robolectric.buildActivity(WVideoActivity::class.java, ringingScreen()).setup().get()

        // At 59 seconds, half a second of idling lets pending work run, and the call must still be
        // ringing.
        clock.advanceTimeBy(59, TimeUnit.SECONDS)
        idleUntil(500) { true }
        assertEquals(1, PresenterApplication.instance.callStatus)
        // One more second reaches 60: the counsellor refuses with "4", the screen finishes and
        // callStatus returns to 0.
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        idleUntil { "4" in sentCallMessages() && screen.isFinishing }
        assertEquals(0, PresenterApplication.instance.callStatus)
    }

    @Test
    fun anotherClientCallingDuringACallIsToldTheLineIsBusy() {
        val config = clientDials()
        val screen = Robolectric.buildActivity(WVideoActivity::class.java, ringingScreen()).setup().get()
        clientJoins(config.roomId!!)
        screen.binding!!.ivCallOption.performClick()
        idleUntil { screen.isRemoteConnected() }

        val other = ApiServer.User("c" + UUID.randomUUID().toString().take(8), "139" + (10000000..99999999).random())
        // The second client dials with an order of its own with the same counsellor.
        clientDials(other, server.addChatOrder(other, "另一位", counsellor, "王老师", System.currentTimeMillis() - 60_000))
        // The reply to the second caller is a "4" addressed to that caller's key.
        idleUntil { server.mqtt.messages.any { it.get("fromUserId").asString == counsellor.userKey && it.get("targetId").asString == other.userKey && it.get("msgType").asString == "4" } }
        // The busy reply leaves the first call active at callStatus 2.
        assertTrue(screen.isCallActive())
        assertEquals(2, PresenterApplication.instance.callStatus)
    }

    @Test
    fun duringACallTheScreenTellsOfABadLinkAndOfNoLineToSwitchTo() {
        val config = clientDials()
        val screen = Robolectric.buildActivity(WVideoActivity::class.java, ringingScreen()).setup().get()
        clientJoins(config.roomId!!)
        screen.binding!!.ivCallOption.performClick()
        idleUntil { screen.isRemoteConnected() }

        // Setting quality 6 on the client's engine changes the screen's network tip.
        clientEngine!!.updateLinkQuality(6)
        idleUntil { screen.binding!!.tvNetTip.text.toString() == "对方网络不稳定" }
        // This device's own bad link is also told to the client (a classify "3" message).
        PresenterApplication.mRtcEngine!!.updateLinkQuality(5)
        idleUntil { server.mqtt.messages.any { it.get("fromUserId").asString == counsellor.userKey && it.get("msgClassify").asString == "3" } }
        // The tip for this device's own link then replaces the tip about the other side.
        assertEquals("当前网络不稳定", screen.binding!!.tvNetTip.text.toString())

        // With no lines left, switching shows a toast. The call stays active and the hang-up
        // button stays visible.
        server.rtc.lines.clear()
        screen.getVideoBinding()!!.tvVideoLineSwitch.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "当前无线路可切换" }
        assertTrue(screen.isCallActive())
        assertEquals(View.VISIBLE, screen.binding!!.ivCallAction.visibility)
    }
}
