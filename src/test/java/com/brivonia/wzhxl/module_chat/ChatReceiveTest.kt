/*
 * Checks how an open chat handles what arrives rather than what it sends: messages of other
 * orders, messages lost on the way, order notices, read receipts and the periodic online check.
 * Each test builds its own ChatTestKit through kit(), which also stores it so tearDown can close
 * it. Traffic comes from the kit's sends and clientSendsUnheard, and outcomes are awaited with
 * waitFor, which moves the main looper's clock forward.
 */
package com.brivonia.wzhxl.module_chat

import android.app.NotificationManager
import android.content.Context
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

/** The chat's incoming side: other orders' messages, reconnects, gaps, order notices, receipts, online checks. */
@RunWith(RobolectricTestRunner::class)
class ChatReceiveTest {
    /**
     * Nullable, so tearDown has nothing to close when a test fails before calling kit().
     */
    private var kit: ChatTestKit? = null

    /**
     * The default puts the order five minutes ahead; also records the kit for tearDown.
     */
    private fun kit(startIn: Long = 5 * 60_000L) = ChatTestKit(startIn).also { kit = it }

    @After
    fun tearDown() {
        kit?.close()
    }

    @Test
    fun aMessageOfAnotherClientsOrderRaisesANoticeAndNoRow() = with(kit()) {
        val chat = openReadyChat()
        val other = newUser()
        val otherOrder = server.addChatOrder(other, "小红", me, "王老师", System.currentTimeMillis())
        online(other)
        sends(other, otherOrder.orderNo, """{"content":"别的咨询","extra":{"orderNo":"${otherOrder.orderNo}"}}""")
        val notifications = shadowOf(BaseApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        waitFor { notifications.allNotifications.any { shadowOf(it).contentText == "别的咨询" } }
        // The other order's text may raise only a notification and never a row in this chat.
        assertTrue(rows(chat).none { it.content == "别的咨询" })
    }

    @Test
    fun aReconnectLoadsWhatCameWhileTheChannelWasDown() = with(kit()) {
        clientOnline()
        clientSends("第一条")
        val chat = openReadyChat()
        waitFor { rows(chat).any { it.content == "第一条" } }
        // Stored on the server but never delivered, so only a reload can bring it.
        clientSendsUnheard("掉线时的消息")
        // What the channel posts when it is back.
        EventBus.getDefault().post(MessageEvent(910))
        waitFor { rows(chat).any { it.content == "掉线时的消息" } }
        // The reloaded message must be placed after the earlier one, in sending order.
        assertEquals(listOf("第一条", "掉线时的消息"), rows(chat).map { it.content })
    }

    @Test
    fun aMessageAfterAGapBringsTheMissingOnesFromTheServer() = with(kit()) {
        clientOnline()
        val chat = openReadyChat()
        clientSends("一")
        waitFor { rows(chat).any { it.content == "一" } }
        clientSendsUnheard("二")
        clientSendsUnheard("三")
        clientSends("四")
        // Only 一 and 四 are delivered, yet the list must hold all four in order, so 二 and 三 have to
        // be fetched after 四 arrives.
        waitFor { rows(chat).map { it.content } == listOf("一", "二", "三", "四") }
    }

    @Test
    fun anOrderChangeNoticeReloadsTheOrder() = with(kit()) {
        clientOnline()
        val chat = openReadyChat()
        // Counted before and after, so the loads made while opening the chat do not count.
        val orderLoads = { server.calls.count { it.path.startsWith("wwyy/zixun/mqttIm/order/") } }
        val before = orderLoads()
        sends(client, order.orderNo, """{"name":"talking_change_info","extra":{"orderNo":"${order.orderNo}"}}""", msgClassify = "6", msgType = "10")
        waitFor { orderLoads() > before }
        // The msgClassify 6 notice must trigger a reload and never appear as a row.
        assertTrue(rows(chat).none { it.msgClassify == "6" })
    }

    @Test
    fun receiptsGoToAnOnlineClientAndTheirsMarkOwnMessagesRead() = with(kit()) {
        // A text of the counsellor's, sent before (it comes with the history).
        clientOnline()
        appOnline()
        // A send from the counsellor needs the app's channel up, which is why appOnline came
        // first.
        sends(me, order.orderNo, """{"content":"我先说","extra":{"orderNo":"${order.orderNo}"}}""", to = client)
        val chat = openReadyChat()
        waitFor { rows(chat).any { it.content == "我先说" } }
        assertTrue(rows(chat).single { it.content == "我先说" }.targetReadStatus != 1)

        clientSends("在吗")
        // The chat answers the client's text with a receipt.
        val heard = mutableListOf<String>()
        // drainTo moves everything heard so far into heard, so a receipt that arrived between
        // polls is not lost.
        waitFor { peerInbox.drainTo(heard); heard.any { it.contains("\"msgClassify\":\"3\"") && it.contains("\"msgType\":\"6\"") } }

        sends(client, order.orderNo, """{"content":"","extra":{"orderNo":"${order.orderNo}"}}""", msgClassify = "3", msgType = "6")
        waitFor { rows(chat).single { it.content == "我先说" }.targetReadStatus == 1 }
        val list = chat.binding!!.rvChatList
        // measure(0, 0) passes unspecified specs; the layout then places the rows inside
        // 1080×1920.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val row = chat.adapter.data.indexOf(rows(chat).single { it.content == "我先说" }) + chat.adapter.headerLayoutCount
        // The safe calls give null until the view holder exists; the mark counts as shown only
        // when the view is selected.
        waitFor { list.findViewHolderForAdapterPosition(row)?.itemView?.findViewById<View>(R.id.tv_msg_read)?.isSelected == true }
    }

    @Test
    fun theTenSecondCheckShowsBothStatesAndAChannelThatStaysDownGetsTheOfflineDialog() = with(kit()) {
        clientOnline()
        // Opened while the app's channel is still down: the chat brings it up, its strip shows until
        // the check finds it up.
        val chat = openChat()
        // openChat rather than openReadyChat, so the channel is still down when the screen
        // appears.
        waitFor { chat.binding?.linState?.visibility == View.VISIBLE }
        val title = { chat.binding?.tvNavbarTitle?.text.toString() }
        // 15 s instead of the default 10 s, so one ten-second check can run.
        waitFor(15_000) { title() == "小明(在线)" && chat.binding?.linState?.visibility == View.GONE }
        server.mqtt.stop()
        // The broker is restarted in finally, so later tests find it running even when an
        // assertion fails.
        try {
            // The next check finds both gone: the client offline, the own channel being rebuilt.
            waitFor(15_000) { title() == "小明(离线)" && chat.binding?.mClOffLine?.visibility == View.VISIBLE }
            // The first failed check must not yet show the restart dialog.
            assertFalse(chat.titleDialog?.isAdded == true)
            // Still down at the check after: the dialog that asks to restart the app.
            waitFor(15_000) { chat.titleDialog?.isAdded == true }
        } finally {
            server.mqtt.start()
        }
    }

}
