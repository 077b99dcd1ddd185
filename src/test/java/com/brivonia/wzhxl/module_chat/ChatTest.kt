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
    private lateinit var kit: ChatTestKit

    @Before
    fun setUp() {
        kit = ChatTestKit()
    }

    @After
    fun tearDown() {
        kit.close()
    }

    @Test
    fun openingAChatLoadsTheOrderAndShowsTheCounsellorWithTheirState() = with(kit) {
        val chat = openChat()
        assertTrue(chat is ChatActivity)
        waitFor { chat.getOrderInfo()?.consultantuser != null }
        waitFor { chat.binding?.tvNavbarTitle?.text?.toString().orEmpty().startsWith("咨询师：王老师") }
        assertEquals("咨询师：王老师(离线)", chat.binding?.tvNavbarTitle?.text.toString())
        assertEquals("1", chat.getOrderInfo()?.canChat)
    }

    @Test
    fun theCounsellorsSideOpensOnItsRouteTitledWithTheClient() = with(kit) {
        val chat = openChat("/chat/TChatActivity")
        assertTrue(chat is TChatActivity)
        waitFor { chat.binding?.tvNavbarTitle?.text?.toString().orEmpty().startsWith("小明") }
    }

    @Test
    fun aTextSentReachesTheCounsellorAndIsMarkedSent() = with(kit) {
        counsellorOnline()
        val chat = openReadyChat()
        chat.binding!!.etChatEdit.setText("最近睡不好")
        chat.binding!!.tvChatSent.performClick()
        waitFor { rows(chat).any { it.content == "最近睡不好" && it.status == "1" } }
        val got = peerInbox.poll(10, TimeUnit.SECONDS)!!
        assertTrue(got, got.contains("最近睡不好"))
        assertEquals(101, rows(chat).first { it.content == "最近睡不好" }.itemType)
        // The row goes by the server's id, the one the peer's next message names as the last.
        assertEquals(com.google.gson.JsonParser.parseString(got).asJsonObject.get("msgUid").asString, rows(chat).first { it.content == "最近睡不好" }.msgUid)
    }

    @Test
    fun anEmptyOrTooLongTextIsNotSent() = with(kit) {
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
    fun historyLoadsTheLatestPageAndTheHeaderLoadsTheOneBefore() = with(kit) {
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
    fun anEmojiGoesInAtTheCursorAndDeleteTakesItWhole() = with(kit) {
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
