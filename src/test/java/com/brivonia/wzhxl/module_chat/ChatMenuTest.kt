/*
 * Drives an opened chat screen under Robolectric through its long-press message menu and the taps
 * around it, with ChatTestKit supplying the logged-in counsellor, a client with an order and
 * waitFor to run the main looper. Messages reach the chat either through the kit's helpers or
 * through callAs and sendsMsg, which post straight to the server's send endpoint as the chosen
 * user. Each test then finds the message's row in the adapter, lays the list out so the row's view
 * holder exists, and clicks views inside it. setUp builds a fresh kit and tearDown closes it, so
 * screens, broker peers and the app's channel do not carry over between tests.
 */
package com.brivonia.wzhxl.module_chat

import android.content.ClipboardManager
import android.content.Context
import android.provider.MediaStore
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import com.brivonia.apistub.ApiServer
import com.brivonia.apistub.menu
import com.brivonia.listener.TestServer.server
import com.brivonia.wzhxl.module_chat.chat.BaseChatActivity
import com.brivonia.wzhxl.module_chat.dialog.MsgImgPop
import com.google.gson.Gson
import com.melrenia.des.activity.BaseApplication
import com.melrenia.des.common.model.MsgInfoBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** The message menu of an open chat: copy, recall, delete, resend, media viewer. */
@RunWith(RobolectricTestRunner::class)
class ChatMenuTest {
    /**
     * Assigned in setUp before every test, so nothing may read it earlier.
     */
    private lateinit var kit: ChatTestKit
    /**
     * A getter, so each use asks BaseApplication again rather than keeping a copy.
     */
    private val app get() = BaseApplication.getInstance()

    @Before
    fun setUp() {
        kit = ChatTestKit()
    }

    @After
    fun tearDown() {
        // JUnit runs @After even when the test failed, so screens and peers are always closed.
        kit.close()
    }

    /** A request of a user's app to the server; returns the reply's text. */
    private fun callAs(user: ApiServer.User, path: String, params: Map<String, String>): String {
        // Each value is URL-encoded as UTF-8 so JSON such as rawContent survives the query string;
        // keys go in as written.
        val query = params.entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }
        val conn = URL(server.url + path + "?" + query).openConnection() as HttpURLConnection
        // A fresh session of the given user supplies the token, so the server treats the call as
        // coming from that user's app.
        conn.setRequestProperty("apptoken", server.openSession(user))
        // Reading the input stream performs the request; a reply with an error status makes
        // HttpURLConnection throw, which fails the test at this point.
        return conn.inputStream.use { String(it.readBytes()) }
    }

    /** A message (msgType 1 text, 3 picture) sent through the server; returns its msgUid. */
    private fun sendsMsg(from: ApiServer.User, content: String, msgType: String = "1", url: String? = null): String {
        // With a url the extra becomes {"orderNo":"…","url":"…"}; without one it holds only
        // orderNo.
        val extra = """{"orderNo":"${kit.order.orderNo}"${url?.let { ""","url":"$it"""" } ?: ""}}"""
        // The client sends as client type 2 to type 1 (the counsellor); anyone else sends as type
        // 1 to type 2, addressed to the client.
        val (to, types) = if (from == kit.client) kit.me to ("2" to "1") else kit.client to ("1" to "2")
        val reply = callAs(from, "wwyy/zixun/mqttIm/message/send", mapOf(
            "targetId" to to.userKey, "msgClassify" to "1", "msgType" to msgType, "mqttClientType" to types.first,
            "toClientType" to types.second, "rawContent" to """{"content":"$content","extra":$extra}""",
        ))
        // The msgUid is the lowercase-hex "data" field of the reply; if no such field is found, !!
        // throws and the test stops here.
        return Regex("\"data\":\"([0-9a-f]+)\"").find(reply)!!.groupValues[1]
    }

    private fun clientSendsMsg(content: String, msgType: String = "1", url: String? = null) = sendsMsg(kit.client, content, msgType, url)

    /**
     * first throws when no row has that content, so callers wait for the row before calling this.
     */
    private fun row(chat: BaseChatActivity, content: String) = kit.rows(chat).first { it.content == content }

    /** A view of the message's row, the list laid out with the row in sight. */
    private fun viewOf(chat: BaseChatActivity, msg: MsgInfoBean, id: Int): View {
        val list = chat.binding!!.rvChatList!!
        // Adapter positions count header rows first; for example, data index 2 with one header
        // gives position 3.
        val position = chat.adapter.data.indexOf(msg) + chat.adapter.headerLayoutCount
        // scrollToPosition only records the target, and the view holder exists only after the
        // layout pass that follows.
        list.scrollToPosition(position)
        layOut(list)
        return list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)!!
    }

    private fun layOut(view: View) {
        // A fixed, exact 1080×1800 size lets the RecyclerView lay out its children without a real
        // window.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1800)
    }

    /** Long-presses the message and taps the menu entry. */
    private fun menu(chat: BaseChatActivity, msg: MsgInfoBean, entry: Int) {
        viewOf(chat, msg, R.id.bubble_chat).performLongClick()
        // The menu is the popup window the long-press opened, as Robolectric's application shadow
        // last recorded it.
        val pop = shadowOf(app).latestPopupWindow.contentView.findViewById<View>(entry)!!
        // A hidden entry fails here instead of being clicked without effect.
        assertEquals(View.VISIBLE, pop.visibility)
        pop.performClick()
    }

    private fun sendText(chat: BaseChatActivity, text: String) {
        chat.binding!!.etChatEdit.setText(text)
        chat.binding!!.tvChatSent.performClick()
    }

    @Test
    fun anOwnMessageIsCopiedThenRecalledOnTheServer(): Unit = with(kit) {
        clientOnline()
        // Sent from this app before the chat was opened: the chat's history brings it.
        appOnline()
        sendsMsg(me, "我想撤回这句")
        val chat = openReadyChat()
        waitFor { rows(chat).any { it.content == "我想撤回这句" } }
        val mine = row(chat, "我想撤回这句")
        // The row is expected to carry the own-message itemType 101 before the menu is used.
        assertEquals(101, mine.itemType)

        menu(chat, mine, R.id.tv_msg_copy)
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("我想撤回这句", clipboard.primaryClip!!.getItemAt(0).text.toString())

        menu(chat, mine, R.id.tv_msg_reback)
        // The recall finishes asynchronously and changes the same row object, so the held
        // reference is polled.
        waitFor { mine.itemType == 800 }
        val stored = server.mqtt.messages.first { it.get("msgUid").asString == mine.msgUid }
        // The server's stored copy must be marked with recallStatus "1", not only the local row.
        assertEquals("1", stored.get("recallStatus").asString)
        // The client's app hears of it; this one keeps its own wording (their later message has come).
        waitFor { peerInbox.any { it.contains("recall_msg_success") } }
        val later = clientSendsMsg("好的")
        waitFor { rows(chat).any { it.msgUid == later } }
        // The wording is checked only after the client's later message has arrived; the trailing
        // space is part of the expected text.
        assertEquals("你撤回了一条消息 重新编缉 ", mine.reCallString.toString())
    }

    @Test
    fun theClientsMessagesCannotBeRecalledAndTheirRecallReachesTheRow(): Unit = with(kit) {
        clientOnline()
        val uid = clientSendsMsg("说错了")
        val chat = openReadyChat()
        waitFor { rows(chat).any { it.msgUid == uid } }
        val theirs = rows(chat).first { it.msgUid == uid }
        viewOf(chat, theirs, R.id.bubble_chat).performLongClick()
        // For the client's message the recall entry is GONE, so it is checked directly instead of
        // going through menu().
        assertEquals(View.GONE, shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tv_msg_reback)!!.visibility)
        // Dismissed so that the later checks do not see this popup as the latest one.
        shadowOf(app).latestPopupWindow.dismiss()

        // The client recalls through the server endpoint; the chat must apply it to the existing
        // row.
        callAs(client, "wwyy/zixun/mqttIm/message/recall", mapOf("targetId" to me.userKey, "msgUid" to uid))
        waitFor { theirs.itemType == 800 }
        assertEquals("“小明”撤回了一条消息", theirs.reCallString.toString())
    }

    @Test
    fun chosenMessagesAreDeletedOnTheServerAndTheOthersStay(): Unit = with(kit) {
        clientOnline()
        // The uids keep their sending order, so uids[0] and uids[2] are the two rows chosen below.
        val uids = listOf("一", "二", "三").map { clientSendsMsg(it) }
        val chat = openReadyChat()
        waitFor { rows(chat).count { it.msgUid in uids } == 3 }
        menu(chat, row(chat, "一"), R.id.tv_msg_choose)
        assertTrue(chat.adapter.selectMode)
        viewOf(chat, row(chat, "三"), R.id.bubble_chat).performClick()
        chat.binding!!.tvChatDel!!.performClick()
        // The delete confirmation is found as the latest dialog, and its button by its text among
        // the window's touchable views.
        val dialog = ShadowDialog.getLatestDialog()
        (dialog.window!!.decorView.touchables.first { it is TextView && it.text == "删除" }).performClick()

        waitFor { rows(chat).map { it.content } == listOf("二") }
        assertFalse(chat.adapter.selectMode)
        // The server records deletions per user, so the two chosen uids must be deleted for the
        // counsellor.
        assertEquals(setOf(uids[0], uids[2]), server.menu.deletedBy(me.userKey))
        // Opened again, the chat's history holds only the one kept.
        controller!!.pause().stop().destroy()
        val again = openReadyChat()
        waitFor { rows(again).isNotEmpty() }
        assertEquals(listOf("二"), rows(again).map { it.content })
    }

    @Test
    fun aFailedMessageIsResentFromItsMark(): Unit = with(kit) {
        clientOnline()
        clientSendsMsg("在吗")
        val chat = openReadyChat()
        waitFor { rows(chat).isNotEmpty() }
        // While maintenance is on, the send is expected to fail, leaving the row with status "2"
        // and its fail mark visible.
        server.maintenance = true
        sendText(chat, "没发出去")
        waitFor { rows(chat).any { it.content == "没发出去" && it.status == "2" } }
        assertEquals(View.VISIBLE, viewOf(chat, row(chat, "没发出去"), R.id.img_chat_fail).visibility)
        server.maintenance = false

        viewOf(chat, row(chat, "没发出去"), R.id.img_chat_fail).performClick()
        waitFor { row(chat, "没发出去").status == "1" }
        assertTrue(server.mqtt.messages.any { it.get("content")?.asString == "没发出去" })
        // The resend reuses the existing row; a second row with the same text would fail this
        // count.
        assertEquals(1, rows(chat).count { it.content == "没发出去" })
    }

    @Test
    fun aTappedQuoteOpensInFullAndStaysWhenTheScreenIsRebuilt(): Unit = with(kit) {
        clientOnline()
        val first = clientSendsMsg("第一句")
        // Gson builds rawContent so that referMsg, itself a JSON string, is escaped correctly
        // inside it.
        callAs(client, "wwyy/zixun/mqttIm/message/send", mapOf(
            "targetId" to me.userKey, "msgClassify" to "1", "msgType" to "1", "mqttClientType" to "2", "toClientType" to "1",
            "rawContent" to Gson().toJson(mapOf(
                "content" to "回第一句", "referMsgUid" to first, "referMsgType" to "1", "referMsgUserId" to client.userKey,
                "referMsg" to Gson().toJson(mapOf("content" to "第一句")), "extra" to mapOf("orderNo" to order.orderNo),
            )),
        ))
        val chat = openReadyChat()
        waitFor { rows(chat).any { it.content == "回第一句" } }
        val quote = viewOf(chat, row(chat, "回第一句"), R.id.tv_chat_quote_msg)
        assertEquals(View.VISIBLE, quote.visibility)
        quote.performClick()
        val quoteShown = { screen: BaseChatActivity ->
            ((screen.supportFragmentManager.findFragmentByTag("ReferMsgPop")?.view as? ScrollView)?.getChildAt(0) as? TextView)?.text.toString()
        }
        waitFor { quoteShown(chat) == "第一句" }
        // A rotation: the system rebuilds the screen and the pop on it.
        controller!!.recreate()
        // After recreate, controller.get() returns the new activity; the old chat reference no
        // longer shows the pop.
        waitFor { quoteShown(controller!!.get()) == "第一句" }
    }

    @Test
    fun aPictureOpensInTheViewerAndIsSavedToTheAlbum(): Unit = with(kit) {
        clientOnline()
        // msgType "3" with a URL on the server makes a picture row.
        clientSendsMsg("[图片]", "3", server.url + "media/chat/sea.jpg")
        val chat = openReadyChat()
        waitFor { rows(chat).any { it.msgType == "3" } }
        viewOf(chat, rows(chat).first { it.msgType == "3" }, R.id.fra_chat_media).performClick()
        val viewer = shadowOf(app).latestPopupWindow as MsgImgPop
        viewer.contentView.findViewById<View>(R.id.tv_photo_download)!!.performClick()
        // The save counts as done once the content resolver has recorded an insert into the
        // external images URI.
        val inserted = { shadowOf(app.contentResolver).insertStatements.any { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI } }
        waitFor(condition = inserted)
    }

}
