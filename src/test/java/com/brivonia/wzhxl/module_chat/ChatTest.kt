/*
 * Covers opening a chat and its input: the title built from the order's client and their state,
 * the refusal of blank and overlong text, paged history, and the emoji panel. openChat only opens
 * the screen, while openReadyChat also waits for the order, the history call and a settled
 * channel, so each test picks the one it needs.
 */
package com.brivonia.wzhxl.module_chat

import android.os.Looper
import com.brivonia.listener.TestServer.server
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.brivonia.wzhxl.module_chat.chat.FragmentChatEmoji
import com.brivonia.wzhxl.module_chat.chat.talk.TChatActivity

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
    fun openingAChatLoadsTheOrderAndShowsTheClientWithTheirState() = with(kit) {
        val chat = openChat()
        assertTrue(chat is TChatActivity)
        waitFor { chat.getOrderInfo()?.zxUser != null }
        waitFor { chat.binding?.tvNavbarTitle?.text?.toString().orEmpty().startsWith("小明") }
        // The client was never put online, so the title shows them offline.
        assertEquals("小明(离线)", chat.binding?.tvNavbarTitle?.text.toString())
        assertEquals("1", chat.getOrderInfo()?.canChat)
        // The quick-phrase button is the WZH talk build's (login type 5), not offered in this one.
        assertEquals(android.view.View.GONE, chat.binding?.imgChatWord?.visibility)
    }

    @Test
    fun anEmptyOrTooLongTextIsNotSent() = with(kit) {
        val chat = openReadyChat()
        val sends = { server.calls.count { it.path == "wwyy/zixun/mqttIm/message/send" } }
        chat.binding!!.etChatEdit.setText("   ")
        chat.binding!!.tvChatSent.performClick()
        // 1025 characters are entered.
        chat.binding!!.etChatEdit.setText("字".repeat(1025))
        chat.binding!!.tvChatSent.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(300)
        // Idling, sleeping and idling again gives any background send time to reach the server
        // before the count is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, sends())
        assertTrue(rows(chat).none { it.isOwn == "1" })
    }

    @Test
    fun historyLoadsTheLatestPageAndTheHeaderLoadsTheOneBefore() = with(kit) {
        clientOnline()
        // Each send sleeps 5 ms, so the 25 messages get distinct times for the time-based paging.
        repeat(25) { clientSends("第${it}条") }
        val chat = openReadyChat()
        waitFor { rows(chat).size == 20 && chat.isChatReady }
        // The first page holds the latest 20, so it starts at 第5条 (25 − 20).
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
        // The cursor is set at the start, so the emoji goes in before 好.
        edit.setSelection(0)
        val panel = chat.supportFragmentManager.fragments.filterIsInstance<FragmentChatEmoji>().single()
        val pager = panel.requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager)!!
        val grid = pager.getChildAt(0).findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_emoji)!!
        grid.measure(0, 0); grid.layout(0, 0, 1080, 600)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("[微笑]好", edit.text.toString())
        // The cursor ends right after the inserted 4-character token [微笑].
        assertEquals(4, edit.selectionStart)
        // The grid's last item is the delete key, which must remove the whole token before the
        // cursor.
        val delete = (grid.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).itemCount - 1
        grid.findViewHolderForAdapterPosition(delete)!!.itemView.performClick()
        assertEquals("好", edit.text.toString())
    }
}
