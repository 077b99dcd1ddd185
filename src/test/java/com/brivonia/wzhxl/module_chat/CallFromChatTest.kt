/*
 * Drives the counsellor's app under Robolectric against an in-process test server, with calls the
 * counsellor starts rather than receives. Each test logs in a fresh counsellor, creates a client
 * and a running chat order, starts the chat module's receivers, and waits until the app's MQTT
 * client has subscribed. A test opens the chat through its route, starts a video call from the
 * function panel, and builds the call screen from the intent the route started. A second RTC
 * engine then joins that room as the client. Outcomes are read from the screens and from what the
 * server recorded: the counsellor's MQTT messages, RTC reports and API calls.
 */
package com.brivonia.wzhxl.module_chat

import android.Manifest
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.brivonia.apistub.ApiServer
import com.brivonia.apistub.ChatOrder
import com.brivonia.apistub.addChatOrder
import com.brivonia.apistub.chat
import com.brivonia.apistub.openSlot
import com.brivonia.apistub.rtc
import com.brivonia.apistub.workStates
import com.brivonia.listener.TestServer
import com.brivonia.listener.TestServer.closeScreens
import com.brivonia.listener.TestServer.idleUntil
import com.brivonia.listener.TestServer.server
import com.brivonia.rtcstub.IRtcEngineEventHandler
import com.brivonia.rtcstub.RtcEngine
import com.brivonia.wzhxl.module_chat.chat.BaseChatActivity
import com.brivonia.wzhxl.module_chat.chat.FragmentChatFun
import com.brivonia.wzhxl.module_chat.chat.model.ChatFunBean
import com.brivonia.wzhxl.module_chat.rtc.PresenterApplication
import com.brivonia.wzhxl.module_chat.video.TVideoActivity
import com.melrenia.des.activity.BaseApplication
import com.melrenia.des.common.arouter.ARouterUtil
import com.brivonia.listener.WebPage
import com.melrenia.des.common.model.MsgInfoBean
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.util.UUID

/** Calls the counsellor starts from the chat screen; the client's device is a second engine. */
@RunWith(RobolectricTestRunner::class)
class CallFromChatTest {
    private lateinit var counsellor: ApiServer.User
    private lateinit var client: ApiServer.User
    private lateinit var order: ChatOrder
    /**
     * Set only once a test joins the client to a room, so tearDown destroys it only when it
     * exists.
     */
    private var clientEngine: RtcEngine? = null
    /**
     * Kept from openChat so the first test can return to the same chat screen after the call and
     * tap the call's row.
     */
    private var chat: ActivityController<out BaseChatActivity>? = null

    @Before
    fun setUp() {
        // A server left in maintenance by another test would refuse this test's calls, so it is
        // switched off first.
        server.maintenance = false
        // Exactly one call line is offered, keyed "1".
        server.rtc.lines.apply { clear(); putAll(mapOf("1" to "线路一")) }
        // An eight-digit random suffix gives each test its own counsellor account, for example
        // "138" + "12345678".
        val me = TestServer.loginAs("138" + (10000000..99999999).random())
        counsellor = server.users[me.userKey]!!
        // The client's user key is "c" followed by the first eight characters of a random UUID.
        client = ApiServer.User("c" + UUID.randomUUID().toString().take(8), "139" + (10000000..99999999).random())
        server.openSession(client)
        // The order started a minute ago, so it is already running when the chat opens.
        order = server.addChatOrder(client, "来访者", counsellor, "王老师", System.currentTimeMillis() - 60_000)
        ARouterUtil.getImProvider()!!.registerReceiver()
        // Clears any incoming call left from an earlier test before this one starts.
        PresenterApplication.instance.clearIncomingCall()
        WebPage().use {
            it.js.wwyyUserInfo("{}")
            // Later steps publish to the counsellor and expect the app to react. They only start
            // once the server lists a subscription for the counsellor's MQTT client id of type
            // "1".
            idleUntil { server.mqtt.subscriptions[server.mqtt.clientIdOf(counsellor.userKey, "1")].orEmpty().isNotEmpty() }
        }
        // Granted in advance so the call screen's permission checks pass without a request dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.READ_PHONE_STATE,
        )
        // ARouter keeps the Application of the first test that started it; the call screen's route
        // is opened without a context and must start from this test's one.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        // The client's engine goes first, then screens close, the app's call state is ended and
        // MQTT is closed, so the next test starts idle.
        clientEngine?.destroy()
        closeScreens()
        PresenterApplication.instance.endCall()
        ARouterUtil.getMqttProvider()?.closeMQTT(true)
    }

    /**
     * Returns the msgType of each call message (msgClassify "4") the counsellor sent, in send
     * order; tests wait for codes in it such as "1", "5" and "6".
     */
    private fun sentCallMessages(): List<String> =
        server.mqtt.messages.filter { it.get("fromUserId").asString == counsellor.userKey && it.get("msgClassify").asString == "4" }
            .map { it.get("msgType").asString }

    /**
     * Opens the chat the way the app does: navigate the order's route, take the intent it started,
     * then build whichever BaseChatActivity class that intent names.
     */
    private fun openChat(): BaseChatActivity {
        val app = BaseApplication.getInstance()
        ARouterUtil.chatOf(order.orderNo).navigation(app)
        // nextStartedActivity removes the intent from Robolectric's queue; it is null if the route
        // started nothing, and then the next line fails.
        val intent: Intent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        chat = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out BaseChatActivity>, intent).setup()
        val screen = chat!!.get()
        // Tests tap the screen only after the order info has loaded with its zxUser.
        idleUntil { screen.getOrderInfo()?.zxUser != null }
        return screen
    }

    /** The screen a route started last, once it is there. */
    private fun started(cls: Class<*>): Intent {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var intent: Intent? = null
        idleUntil { generateSequence { app.nextStartedActivity }.firstOrNull { it.component?.className == cls.name }?.also { intent = it } != null }
        return intent!!
    }

    private fun clientJoins(roomId: String) {
        // Plays the client's device: an engine with an empty app id and a no-op handler joins
        // roomId as uid 7.
        clientEngine = RtcEngine.create(RuntimeEnvironment.getApplication(), "", object : IRtcEngineEventHandler() {})
            .also { it.joinChannel(null, roomId, 7) }
    }

    /** The chat's "video call" item, then the call popup's start: the call screen the server's config opens, dialling. */
    private fun callFromTheChat(chat: BaseChatActivity): TVideoActivity {
        chat.binding!!.imgChatFun.performClick()
        // The panel is a fragment added on the click. Its view must exist before its grid can be
        // searched.
        idleUntil { chat.supportFragmentManager.fragments.any { it is FragmentChatFun && it.view != null } }
        // single() fails if the panel fragment was added more than once.
        val grid = chat.supportFragmentManager.fragments.filterIsInstance<FragmentChatFun>().single()
            .requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        // A RecyclerView binds view holders only after measure and layout. The 1080×600 box gives
        // the grid room so findViewHolderForAdapterPosition can find the item.
        grid.measure(0, 0); grid.layout(0, 0, 1080, 600)
        val items = (grid.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data
        // The item with videoType 1 is the video call. If none exists, indexOfFirst gives -1, no
        // holder is found and the !! fails.
        grid.findViewHolderForAdapterPosition(items.indexOfFirst { (it as ChatFunBean).videoType == 1 })!!.itemView.performClick()
        // The call popup is read from the latest popup window; its tv_launch view starts the call.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.tv_launch)!!.performClick()
        // The call screen is built from the intent the route started, not navigated to directly.
        return Robolectric.buildActivity(TVideoActivity::class.java, started(TVideoActivity::class.java)).setup().get()
    }

    @Test
    fun theCounsellorCallsFromTheChatsPanelTalksHangsUpAndCallsAgainFromTheCallsRow() {
        val screen = callFromTheChat(openChat())
        // The counsellor placed the call, so the screen must act as host.
        assertTrue(screen.isHost())
        // The client joins only after the counsellor's code "1" has gone out.
        idleUntil { "1" in sentCallMessages() }
        clientJoins(screen.getRoomId())
        // Once the client's engine is in the room, the screen must see it as connected and the
        // counsellor must have sent "6".
        idleUntil { screen.isRemoteConnected() && "6" in sentCallMessages() }
        // The server must have an RTC report with infoType "1" for this order.
        idleUntil { server.rtc.reports.any { it["orderNo"] == order.orderNo && it["infoType"] == "1" } }

        // Hanging up a connected call must finish the screen, send "5", file an infoType "0"
        // report and leave the app out of a call.
        screen.binding!!.ivCallAction.performClick()
        idleUntil { screen.isFinishing && "5" in sentCallMessages() }
        idleUntil { server.rtc.reports.any { it["orderNo"] == order.orderNo && it["infoType"] == "0" } }
        assertFalse(PresenterApplication.isInCall())

        // The call's row in the chat calls again.
        val chat = this.chat!!.get()
        // Matches the chat row for the ended call: a call-class message ("4") of type "5".
        val isEndRow = { it: Any? -> it is MsgInfoBean && it.msgClassify == "4" && it.msgType == "5" }
        idleUntil { chat.adapter.data.any(isEndRow) }
        // Adapter positions count the header rows, so the header count is added to the index in
        // data. With one header, data index 7 is adapter position 8.
        val position = chat.adapter.data.indexOfFirst(isEndRow) + chat.adapter.headerLayoutCount
        val list = chat.binding!!.rvChatList
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.scrollToPosition(position)
        // Laid out again after scrolling so the holder at that position is bound and can be found.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // Tapping the row's bubble starts a new call through the route, caught by started().
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.bubble_chat)!!.performClick()
        val again = Robolectric.buildActivity(TVideoActivity::class.java, started(TVideoActivity::class.java)).setup().get()
        assertTrue(again.isHost())
        again.binding!!.ivCallAction.performClick()
        // Hung up before anyone joined, the call sends "2" rather than the "5" a connected call
        // sends.
        idleUntil { again.isFinishing && "2" in sentCallMessages() }
    }

    @Test
    fun aCallInTheOrdersLastMinutesRemindsTheCounsellorOfTheEndAndInvitesTheClientToRenew() {
        // This test's order (instead of the one set up) ends in four minutes; the counsellor, at work, has the next slot open.
        server.chat.orders.remove(order.orderNo)
        // Started 46 minutes ago (2,760,000 ms), so by the opening comment the order has four
        // minutes left.
        order = server.addChatOrder(client, "来访者", counsellor, "王老师", System.currentTimeMillis() - 46 * 60_000L)
        // The counsellor's next slot opens at this order's end time.
        server.openSlot(counsellor, order.endTime)
        server.workStates[counsellor.userKey] = "1"
        val screen = callFromTheChat(openChat())
        clientJoins(screen.getRoomId())
        // Connected, the order's timing from the server leaves less than five minutes: the end reminder shows.
        var reminder: android.widget.PopupWindow? = null
        // Polls for the newest popup that has a tv_time_count view and is showing; other popups
        // are ignored.
        idleUntil {
            reminder = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.takeIf { it.contentView.findViewById<View>(R.id.tv_time_count) != null }
            reminder?.isShowing == true
        }
        val text = reminder!!.contentView.findViewById<android.widget.TextView>(R.id.tv_time_count)!!.text.toString()
        // The countdown starts just under four minutes once the time spent in setup is counted. It
        // reads "03:" followed by seconds, or exactly "04:00" if no whole second has passed.
        assertTrue(text, text.startsWith("本次服务将在 03:") || text.startsWith("本次服务将在 04:00"))
        // The server said the client may book the next slot: the counsellor may invite them to renew.
        assertTrue(server.calls.any { it.path == "wwyy/zixun/mqttIm/order/userCanOrder" && it.params["teacherId"] == counsellor.userKey })
        // The invite button must be visible. Tapping it closes the reminder.
        reminder!!.contentView.findViewById<View>(R.id.tv_time_invite)!!.apply { assertTrue(isShown) }.performClick()
        assertFalse(reminder!!.isShowing)
        // The invitation is an MQTT message from counsellor to client whose name is
        // "talking_sent_invitation".
        idleUntil {
            server.mqtt.messages.any {
                it.get("fromUserId").asString == counsellor.userKey && it.get("targetId").asString == client.userKey && it.get("name")?.asString == "talking_sent_invitation"
            }
        }
        // Inviting the client to renew does not end the ongoing call.
        assertTrue(screen.isCallActive())
    }
}
