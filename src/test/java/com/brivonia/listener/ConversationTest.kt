/*
 * Runs a counsellor's whole messaging flow against the test server. The counsellor account is
 * created in setUp and logged in through the launcher's screens, while ChatTestKit plays the
 * client, sending messages and reading what reaches the client. The single test goes from the home
 * page's JavaScript bridge bringing up the message channel, through the 消息 tab's conversation list
 * and the chat screen's sending and receiving, back to the updated list. It ends with a
 * notification that reopens the conversation. Activity controllers are paused, restarted, stopped
 * and destroyed in the order Android uses when one screen covers another.
 */
package com.brivonia.listener

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brivonia.apistub.addCounsellor
import com.brivonia.apistub.workStates
import com.brivonia.listener.TestServer.idleUntil
import com.brivonia.listener.TestServer.server
import com.brivonia.listener.databinding.ItemMsgProfessBinding
import com.brivonia.listener.ui.LH5Fragment
import com.brivonia.listener.ui.LMainActivity
import com.brivonia.login_ali.login.LoginActivity
import com.brivonia.login_ali.login.WeChatActivity
import com.brivonia.wzhxl.module_chat.ChatTestKit
import com.brivonia.wzhxl.module_chat.chat.talk.TChatActivity
import com.google.gson.JsonParser
import com.melrenia.des.common.AuthTokenStore
import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.widget.dialog.PrivacyDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

/** A counsellor, from the launcher, holds a conversation with a client of theirs; the client's app is played by the test. */
@RunWith(RobolectricTestRunner::class)
class ConversationTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A random number of the form 137 plus eight digits gives each run its own counsellor account
     * and SMS code.
     */
    private val mobile = "137" + (10000000..99999999).random()
    private lateinit var kit: ChatTestKit
    private var mainScreen: ActivityController<LMainActivity>? = null

    @Before
    fun setUp() {
        // Clearing the stored user and token makes the launcher start logged out, so the privacy
        // and login screens appear.
        UserInfoManager.saveUserInfo(null)
        AuthTokenStore.saveToken(null, AuthTokenStore.getAppTokenKey())
        // The kit's me is the counsellor created on the server for this mobile; the test acts as
        // that counsellor on screen.
        kit = ChatTestKit(me = server.addCounsellor(mobile))
    }

    @After
    fun tearDown() {
        kit.close()
    }

    /**
     * Each pass drains Robolectric's recorded started intents until one whose class is among names
     * appears. Intents for other classes are consumed and dropped along the way.
     */
    private fun nextStarted(vararg names: String): Intent {
        var found: Intent? = null
        idleUntil {
            generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className in names }?.let { found = it }
            found != null
        }
        return found!!
    }

    /** The launcher, the privacy agreement, the SMS-code login (through the talk builds' WeChat login): the main screen. */
    private fun logInFromTheLauncher(): LMainActivity {
        val splash = Robolectric.buildActivity(LSplashInitActivity::class.java).setup().get()
        // The splash asks for the privacy agreement first, and the login only starts after it is
        // accepted.
        idleUntil { ShadowDialog.getLatestDialog() is PrivacyDialog }
        ShadowDialog.getLatestDialog().findViewById<TextView>(com.kdegrupo.kcr.baselibs.R.id.tv_privacy_agree)!!.performClick()
        var loginIntent = nextStarted(LoginActivity::class.java.name, WeChatActivity::class.java.name)
        // The launcher may open WeChatActivity before LoginActivity; its mobile option leads on to
        // LoginActivity, and the WeChat screen is then destroyed.
        if (loginIntent.component?.className == WeChatActivity::class.java.name) {
            val wechat = Robolectric.buildActivity(WeChatActivity::class.java, loginIntent).setup()
            wechat.get().findViewById<View>(com.brivonia.login_ali.R.id.tv_wechat_mobile)!!.performClick()
            loginIntent = nextStarted(LoginActivity::class.java.name)
            wechat.destroy()
        }
        val login = Robolectric.buildActivity(LoginActivity::class.java, loginIntent).setup()
        login.get().binding!!.c.setText(mobile)
        login.get().binding!!.i.performClick()
        // The code the server issued for this mobile is read from server.smsCodes rather than from
        // a real SMS.
        idleUntil { server.smsCodes[mobile] != null }
        login.get().binding!!.b.setText(server.smsCodes[mobile])
        login.get().binding!!.e.performClick()
        login.get().binding!!.j.performClick()
        // After login the main screen is built from its recorded intent. Its controller is kept in
        // mainScreen for the later pause, stop and restart.
        mainScreen = Robolectric.buildActivity(LMainActivity::class.java, nextStarted(LMainActivity::class.java.name)).setup()
        assertTrue(splash.isFinishing)
        login.destroy()
        return mainScreen!!.get()
    }

    /** What the server keeps of the counsellor's texts to the client. */
    private fun storedToTheClient() = server.mqtt.messages
        .filter { it.get("fromUserId").asString == kit.me.userKey && it.get("msgClassify").asString == "1" }
        .map { it.get("targetId").asString to it.get("content").asString }

    @Test
    fun aCounsellorOpensAClientsConversationFromTheMessageTabTalksAndIsToldOfTheNextMessage(): Unit = with(kit) {
        // The client sends two messages before the counsellor logs in, so they must appear as
        // unread history.
        clientOnline()
        clientSends("你好")
        clientSends("想约时间")
        val main = logInFromTheLauncher()

        // The home page tells the app its user: the app's channel comes up; the page's refresh connects again.
        var home: LH5Fragment? = null
        idleUntil {
            // The home fragment is the LH5Fragment showing the first tab's URL that already has a
            // view.
            home = main.supportFragmentManager.fragments.filterIsInstance<LH5Fragment>()
                .firstOrNull { it.getH5Param()?.url == LMainActivity.tabs()[0].url && it.view != null }
            home != null
        }
        val webView = WebPage.webViewIn(home!!.requireView())!!
        // The bridge object registered under "android" is fetched from the WebView, and its
        // methods are called as the page's script would call them.
        val page = shadowOf(webView).getJavascriptInterface("android") as LH5Fragment.JavaScriptinterface
        val appClient = server.mqtt.clientIdOf(me.userKey, "1")
        page.wwyyUserInfo("""{"callback":"onUser"}""")
        idleUntil { server.mqtt.subscriptions[appClient].orEmpty().isNotEmpty() }
        // wwyyUserInfo answers through the named callback, so the last loaded URL must be a
        // javascript: call of onUser reporting enable true.
        assertEquals("javascript:onUser({\"enable\":true})", shadowOf(webView).lastLoadedUrl)
        assertEquals(mobile, UserInfoManager.getUserInfo()!!.mobile)
        page.wwyyRefreshUserInfo("{}")
        // Together with the first connection, the refresh must request the config path a second
        // time, and the provider must then report connected.
        idleUntil { server.calls.count { it.path == "wwyy/zixun/mqttIm/config" } == 2 && ARouterUtil.getMqttProvider()!!.isConnect() }

        // The 消息 tab lists the client's conversation with its unread messages.
        var tab: View = main.findViewById<View>(R.id.magic_listener)!!.let { strip ->
            fun find(v: View): View? = if (v is TextView && v.text == "消息") v
                else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
            // A depth-first search through the tab strip finds the view whose text is "消息".
            find(strip)!!
        }
        // The text view may not hold the click listener itself, so the search climbs its parents
        // until one does.
        while (!tab.hasOnClickListeners()) tab = tab.parent as View
        tab.performClick()
        var list: RecyclerView? = null
        idleUntil {
            list = main.findViewById(R.id.rv_msg_item)
            // Requiring one laid-out child as well as one adapter item makes getChildAt(0) that
            // row.
            list?.adapter?.itemCount == 1 && list!!.childCount == 1
        }
        val row = list!!.getChildAt(0).tag as ItemMsgProfessBinding
        // The row shows the client's name, the latest message and an unread count of 2 for the two
        // messages sent.
        assertEquals(listOf("小明", "想约时间", "2"), listOf(row.tvTalkName, row.tvTalkLast, row.tvTalkUnread).map { it.text.toString() })
        idleUntil { main.findViewById<TextView>(R.id.tv_title_numb)!!.text.toString() == "2" }

        // The row opens the counsellor's chat of that order, with its history.
        row.root.performClick()
        // The main screen is paused before the chat is created and stopped after it, the order a
        // covering activity produces.
        mainScreen!!.pause()
        controller = Robolectric.buildActivity(TChatActivity::class.java, nextStarted(TChatActivity::class.java.name)).setup()
        mainScreen!!.stop()
        val chat = controller!!.get()
        // The chat must show the two earlier messages in order and be ready before anything is
        // sent.
        waitFor { rows(chat).map { it.content } == listOf("你好", "想约时间") && chat.isChatReady }
        assertTrue(chat.binding!!.tvNavbarTitle.text.startsWith("小明"))
        channelSettles()

        // Two texts go to the client; the first settles the counsellor's work state (at work).
        for (text in listOf("小明你好", "我们开始吧")) {
            chat.binding!!.etChatEdit.setText(text)
            chat.binding!!.tvChatSent.performClick()
            waitFor { rows(chat).any { it.content == text && it.status == "1" } }
            Thread.sleep(500) // the send button takes taps half a second apart
        }
        assertEquals("1", server.workStates[me.userKey])
        assertEquals(listOf(client.userKey to "小明你好", client.userKey to "我们开始吧"), storedToTheClient())
        // Each poll waits up to ten seconds for one message to reach the client; a timeout yields
        // null and fails on !!.
        val heard = listOf(peerInbox.poll(10, TimeUnit.SECONDS)!!, peerInbox.poll(10, TimeUnit.SECONDS)!!)
            .map { JsonParser.parseString(it).asJsonObject }
        assertEquals(listOf("小明你好", "我们开始吧"), heard.map { it.get("content").asString })
        // Each row goes by the server's id.
        assertEquals(heard.map { it.get("msgUid").asString }, rows(chat).filter { it.isOwn == "1" }.map { it.msgUid })

        // The client's reply shows in the open chat, which answers it with a read receipt.
        clientSends("好的")
        waitFor { rows(chat).any { it.content == "好的" } }
        assertEquals(100, rows(chat).single { it.content == "好的" }.itemType)
        // Only messages from the client's reply onward are searched, so an earlier counsellor
        // message with msgType "6" cannot satisfy the wait.
        val reply = server.mqtt.messages.indexOfLast { it.get("fromUserId").asString == client.userKey }
        waitFor { server.mqtt.messages.drop(reply).any { it.get("fromUserId").asString == me.userKey && it.get("msgType").asString == "6" } }

        // Back on the main screen, the reloaded row ends with the reply, read.
        chat.onBackPressed()
        // The chat is paused, the main screen restarted and resumed, and only then is the chat
        // stopped and destroyed.
        controller!!.pause()
        mainScreen!!.restart().resume()
        controller!!.stop().destroy()
        // The row may be missing or rebinding while the list reloads, so the safe cast makes the
        // condition false instead of throwing.
        idleUntil {
            (list!!.getChildAt(0)?.tag as? ItemMsgProfessBinding)
                ?.let { it.tvTalkLast.text.toString() == "好的" && it.tvTalkUnread.visibility == View.GONE } == true
        }

        // The next message raises a notice; its tap opens that conversation.
        clientSends("还有一个问题")
        val notices = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        idleUntil { notices.allNotifications.any { shadowOf(it).contentText == "还有一个问题" } }
        // The saved intent of the notice's PendingIntent is what a tap would start, so building
        // TChatActivity from it stands for the tap.
        val tap = shadowOf(notices.allNotifications.single { shadowOf(it).contentText == "还有一个问题" }.contentIntent).savedIntent
        assertEquals(TChatActivity::class.java.name, tap.component?.className)
        controller = Robolectric.buildActivity(TChatActivity::class.java, tap).setup()
        val reopened = controller!!.get()
        // The reopened chat must belong to the kit's order and show the new message.
        waitFor { reopened.getOrderInfo()?.orderNo == order.orderNo && rows(reopened).any { it.content == "还有一个问题" } }
    }
}
