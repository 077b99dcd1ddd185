package com.brivonia.wzhxl.module_chat

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.view.View
import com.brivonia.apistub.addChatOrder
import com.brivonia.listener.TestServer.server
import com.melrenia.des.activity.BaseApplication
import com.melrenia.des.utils.MessageEvent
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The chat's incoming side: messages, reconnects, gaps, order notices, receipts, online checks, the input lock. */
@RunWith(RobolectricTestRunner::class)
class ChatReceiveTest {
    private var kit: ChatTestKit? = null

    private fun kit(startIn: Long = 5 * 60_000L) = ChatTestKit(startIn).also { kit = it }

    @After
    fun tearDown() {
        kit?.close()
    }

    @Test
    fun aCounsellorsMessageBecomesARowAndAnotherOrdersRaisesANotice() = with(kit()) {
        counsellorOnline()
        val chat = openReadyChat()
        counsellorSends("你好，我是王老师")
        waitFor { rows(chat).any { it.content == "你好，我是王老师" } }
        assertEquals(100, rows(chat).single { it.content == "你好，我是王老师" }.itemType)

        val other = newUser()
        val otherOrder = server.addChatOrder(me, "小明", other, "李老师", System.currentTimeMillis())
        online(other)
        sends(other, otherOrder.orderNo, """{"content":"别的咨询","extra":{"orderNo":"${otherOrder.orderNo}"}}""")
        val notifications = shadowOf(BaseApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        waitFor { notifications.allNotifications.any { shadowOf(it).contentText == "别的咨询" } }
        assertTrue(rows(chat).none { it.content == "别的咨询" })
    }

    @Test
    fun aReconnectLoadsWhatCameWhileTheChannelWasDown() = with(kit()) {
        counsellorOnline()
        counsellorSends("第一条")
        val chat = openReadyChat()
        waitFor { rows(chat).any { it.content == "第一条" } }
        counsellorSendsUnheard("掉线时的消息")
        // What the channel posts when it is back.
        EventBus.getDefault().post(MessageEvent(910))
        waitFor { rows(chat).any { it.content == "掉线时的消息" } }
        assertEquals(listOf("第一条", "掉线时的消息"), rows(chat).map { it.content })
    }

    @Test
    fun aMessageAfterAGapBringsTheMissingOnesFromTheServer() = with(kit()) {
        counsellorOnline()
        val chat = openReadyChat()
        counsellorSends("一")
        waitFor { rows(chat).any { it.content == "一" } }
        counsellorSendsUnheard("二")
        counsellorSendsUnheard("三")
        counsellorSends("四")
        waitFor { rows(chat).map { it.content } == listOf("一", "二", "三", "四") }
    }

    @Test
    fun anOrderChangeNoticeReloadsTheOrder() = with(kit()) {
        counsellorOnline()
        val chat = openReadyChat()
        val orderLoads = { server.calls.count { it.path.startsWith("wwyy/zixun/mqttIm/order/") } }
        val before = orderLoads()
        sends(counsellor, order.orderNo, """{"name":"talking_change_info","extra":{"orderNo":"${order.orderNo}"}}""", msgClassify = "6", msgType = "10")
        waitFor { orderLoads() > before }
        assertTrue(rows(chat).none { it.msgClassify == "6" })
    }

    @Test
    fun receiptsGoToAnOnlineCounsellorAndTheirsMarkOwnMessagesRead() = with(kit()) {
        // A text of the client's, sent before (it comes with the history).
        counsellorOnline()
        clientOnline()
        sends(me, order.orderNo, """{"content":"我先说","extra":{"orderNo":"${order.orderNo}"}}""", to = counsellor)
        val chat = openReadyChat()
        waitFor { rows(chat).any { it.content == "我先说" } }
        assertTrue(rows(chat).single { it.content == "我先说" }.targetReadStatus != 1)

        counsellorSends("在吗")
        // The chat answers the counsellor's text with a receipt.
        val heard = mutableListOf<String>()
        waitFor { peerInbox.drainTo(heard); heard.any { it.contains("\"msgClassify\":\"3\"") && it.contains("\"msgType\":\"6\"") } }

        sends(counsellor, order.orderNo, """{"content":"","extra":{"orderNo":"${order.orderNo}"}}""", msgClassify = "3", msgType = "6")
        waitFor { rows(chat).single { it.content == "我先说" }.targetReadStatus == 1 }
        val list = chat.binding!!.rvChatList
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val row = chat.adapter.data.indexOf(rows(chat).single { it.content == "我先说" }) + chat.adapter.headerLayoutCount
        waitFor { list.findViewHolderForAdapterPosition(row)?.itemView?.findViewById<View>(R.id.tv_msg_read)?.isSelected == true }
    }

    @Test
    fun theTenSecondCheckShowsBothStatesAndAChannelThatStaysDownGetsTheOfflineDialog() = with(kit()) {
        counsellorOnline()
        val chat = openReadyChat()
        val title = { chat.binding?.tvNavbarTitle?.text.toString() }
        waitFor { title() == "咨询师：王老师(在线)" }
        server.mqtt.stop()
        try {
            // The next check finds both gone: the counsellor offline, the own channel being rebuilt.
            waitFor(15_000) { title() == "咨询师：王老师(离线)" && chat.binding?.mClOffLine?.visibility == View.VISIBLE }
            assertFalse(chat.titleDialog?.isAdded == true)
            // Still down at the check after: the dialog that asks to restart the app.
            waitFor(15_000) { chat.titleDialog?.isAdded == true }
        } finally {
            server.mqtt.start()
        }
    }

    @Test
    fun theInputIsLockedUntilTenMinutesBeforeTheStart() = with(kit(startIn = 30 * 60_000L)) {
        val chat = openChat()
        waitFor { chat.getOrderInfo()?.consultantuser != null }
        assertEquals(View.VISIBLE, chat.binding!!.linTalkFirst.visibility)
        assertEquals("咨询未开始，暂不支持进行对话", chat.binding!!.tvTalk.text.toString())
        assertFalse(chat.isEnabled())
        // Twenty minutes on, ten before the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20))
        assertTrue(chat.isEnabled())
        assertEquals(View.GONE, chat.binding!!.linTalkFirst.visibility)
        assertEquals("1", chat.getOrderInfo()?.canChat)
    }
}
