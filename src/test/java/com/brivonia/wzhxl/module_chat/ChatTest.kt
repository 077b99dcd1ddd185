package com.brivonia.wzhxl.module_chat

import android.content.Intent
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.brivonia.apistub.ApiServer
import com.brivonia.apistub.ChatOrder
import com.brivonia.apistub.addChatOrder
import com.brivonia.listener.TestServer.loginAs
import com.brivonia.listener.TestServer.server
import com.brivonia.wzhxl.module_chat.chat.BaseChatActivity
import com.brivonia.wzhxl.module_chat.chat.talk.ChatActivity
import com.melrenia.des.activity.BaseApplication
import com.melrenia.des.common.arouter.ARouterUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import com.brivonia.wzhxl.module_chat.chat.AdapterChat
import com.brivonia.wzhxl.module_chat.chat.FragmentChatEmoji
import com.brivonia.wzhxl.module_chat.chat.talk.TChatActivity
import com.brivonia.wzhxl.module_chat.emoji.EmojiBean
import com.brivonia.wzhxl.module_chat.emoji.FaceManager
import com.google.gson.JsonObject
import com.melrenia.des.common.model.MsgInfoBean
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ChatTest {
    private lateinit var order: ChatOrder
    private lateinit var me: ApiServer.User
    private lateinit var counsellor: ApiServer.User
    private var peerClient: MqttClient? = null
    private val peerInbox = LinkedBlockingQueue<String>()
    private var controller: ActivityController<out BaseChatActivity>? = null

    @Before
    fun setUp() {
        server.maintenance = false
        server.calls.clear()
        val me = loginAs("139" + (10000000..99999999).random())
        this.me = server.users.values.first { it.userKey == me.userKey }
        val client = this.me
        counsellor = ApiServer.User("c" + UUID.randomUUID().toString().take(8), "138" + (10000000..99999999).random())
        server.users[counsellor.userKey] = counsellor
        order = server.addChatOrder(client, "小明", counsellor, "王老师", System.currentTimeMillis() + 5 * 60_000L)
    }

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        peerClient?.run { disconnect(); close() }
        ARouterUtil.getMqttProvider()?.closeMQTT(true)
    }

    /** The counsellor's app: online on the broker, hearing its own topic. */
    private fun counsellorOnline() {
        val config = server.mqtt.config(counsellor.userKey, "2")
        peerClient = MqttClient("tcp://127.0.0.1:${server.mqtt.port}", config["clientId"] as String, MemoryPersistence()).apply {
            connect(MqttConnectOptions().apply { userName = counsellor.userKey; password = (config["password"] as String).toCharArray() })
            subscribe(server.mqtt.topicOf(counsellor.userKey), 1) { _, m -> peerInbox += String(m.payload, Charsets.UTF_8) }
        }
    }

    /** The counsellor writes to the client through the server, as their app sends a text. */
    private fun counsellorSends(text: String): String {
        val token = server.openSession(counsellor)
        val query = mapOf(
            "targetId" to me.userKey, "msgClassify" to "1", "msgType" to "1", "mqttClientType" to "2", "toClientType" to "1",
            "rawContent" to """{"content":"$text","extra":{"orderNo":"${order.orderNo}"}}""",
        ).entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }
        val conn = URL(server.url + "wwyy/zixun/mqttIm/message/send?" + query).openConnection() as HttpURLConnection
        conn.setRequestProperty("apptoken", token)
        return conn.inputStream.use { String(it.readBytes()) }
    }

    /** The chat, opened, with its order loaded and the app's channel up. */
    private fun openReadyChat(path: String = "/chat/ChatActivity"): BaseChatActivity {
        // The app's channel comes up as the H5 page's user-info event starts it.
        com.melrenia.des.common.http.initMqtt(true) {}
        waitFor { server.mqtt.subscriptions[server.mqtt.clientIdOf(me.userKey, "1")].orEmpty().isNotEmpty() }
        val chat = openChat(path)
        waitFor { chat.getOrderInfo()?.consultantuser != null }
        waitFor { server.calls.any { it.path == "wwyy/zixun/mqttIm/message/history" } && chat.isChatReady }
        waitFor { server.mqtt.subscriptions[server.mqtt.clientIdOf(me.userKey, "1")].orEmpty().isNotEmpty() }
        // The chat may rebuild the channel as it opens: wait until it is up again and stays up.
        val subscribed = { ARouterUtil.getMqttProvider()?.isConnect() == true &&
            server.mqtt.subscriptions[server.mqtt.clientIdOf(me.userKey, "1")].orEmpty().isNotEmpty() }
        waitFor(condition = subscribed)
        Thread.sleep(1000)
        waitFor(condition = subscribed)
        return chat
    }

    /** Runs the main looper, its clock moving, until the condition holds (the chat posts delayed work). */
    private fun waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
            Thread.sleep(20)
        }
    }

    private fun rows(chat: BaseChatActivity) = chat.adapter.data.filterIsInstance<MsgInfoBean>()

    /** Opens the chat as its route does, with the order the caller hands on. */
    private fun openChat(path: String = "/chat/ChatActivity", orderJson: String = """{"orderNo":"${order.orderNo}","businessType":2}"""): BaseChatActivity {
        val app = BaseApplication.getInstance()
        ARouter.getInstance().build(path).withString("orderInfoBean", orderJson).navigation(app)
        val intent: Intent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out BaseChatActivity>
        controller = Robolectric.buildActivity(cls, intent).setup()
        return controller!!.get()
    }

    @Test
    fun openingAChatLoadsTheOrderAndShowsTheCounsellorWithTheirState() {
        val chat = openChat()
        assertTrue(chat is ChatActivity)
        waitFor { chat.getOrderInfo()?.consultantuser != null }
        waitFor { chat.binding?.tvNavbarTitle?.text?.toString().orEmpty().startsWith("咨询师：王老师") }
        assertEquals("咨询师：王老师(离线)", chat.binding?.tvNavbarTitle?.text.toString())
        assertEquals("1", chat.getOrderInfo()?.canChat)
    }

    @Test
    fun theCounsellorsSideOpensOnItsRouteTitledWithTheClient() {
        val chat = openChat("/chat/TChatActivity")
        assertTrue(chat is TChatActivity)
        waitFor { chat.binding?.tvNavbarTitle?.text?.toString().orEmpty().startsWith("小明") }
    }

    @Test
    fun aTextSentReachesTheCounsellorAndIsMarkedSent() {
        counsellorOnline()
        val chat = openReadyChat()
        chat.binding!!.etChatEdit.setText("最近睡不好")
        chat.binding!!.tvChatSent.performClick()
        waitFor { rows(chat).any { it.content == "最近睡不好" && it.status == "1" } }
        val got = peerInbox.poll(10, TimeUnit.SECONDS)!!
        assertTrue(got, got.contains("最近睡不好"))
        assertEquals(101, rows(chat).first { it.content == "最近睡不好" }.itemType)
    }

    @Test
    fun anEmptyOrTooLongTextIsNotSent() {
        val chat = openReadyChat()
        val sends = { server.calls.count { it.path == "wwyy/zixun/mqttIm/message/send" } }
        chat.binding!!.etChatEdit.setText("   ")
        chat.binding!!.tvChatSent.performClick()
        chat.binding!!.etChatEdit.setText("字".repeat(1025))
        chat.binding!!.tvChatSent.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, sends())
        assertTrue(rows(chat).none { it.isOwn == "1" })
    }

    @Test
    fun historyLoadsTheLatestPageAndTheHeaderLoadsTheOneBefore() {
        counsellorOnline()
        repeat(25) { counsellorSends("第${it}条") }
        val chat = openReadyChat()
        waitFor { rows(chat).size == 20 && chat.isChatReady }
        assertEquals("第5条", rows(chat).first().content)
        // What the list's header row does when it comes into view at the top.
        chat.adapter.refreshCallback!!.invoke()
        waitFor { rows(chat).size == 25 }
        assertEquals("第0条", rows(chat).first().content)
    }

    @Test
    fun anEmojiGoesInAtTheCursorAndDeleteTakesItWhole() {
        val chat = openReadyChat()
        val edit = chat.binding!!.etChatEdit
        edit.setText("好")
        chat.binding!!.imgChatEmj.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        edit.setSelection(0)
        val panel = chat.supportFragmentManager.fragments.filterIsInstance<FragmentChatEmoji>().single()
        val pager = panel.requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager)!!
        val grid = pager.getChildAt(0).findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_emoji)!!
        grid.measure(0, 0); grid.layout(0, 0, 1080, 600)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("[微笑]好", edit.text.toString())
        assertEquals(4, edit.selectionStart)
        val delete = (grid.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).itemCount - 1
        grid.findViewHolderForAdapterPosition(delete)!!.itemView.performClick()
        assertEquals("好", edit.text.toString())
    }
}
