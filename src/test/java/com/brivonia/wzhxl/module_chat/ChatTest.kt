package com.brivonia.wzhxl.module_chat

import android.content.Intent
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.brivonia.apistub.ApiServer
import com.brivonia.apistub.ChatOrder
import com.brivonia.apistub.addChatOrder
import com.brivonia.listener.TestServer.idleUntil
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
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class ChatTest {
    private lateinit var order: ChatOrder
    private var controller: ActivityController<out BaseChatActivity>? = null

    @Before
    fun setUp() {
        server.maintenance = false
        server.calls.clear()
        val me = loginAs("139" + (10000000..99999999).random())
        val client = server.users.values.first { it.userKey == me.userKey }
        val counsellor = ApiServer.User("c" + UUID.randomUUID().toString().take(8), "138" + (10000000..99999999).random())
        server.users[counsellor.userKey] = counsellor
        order = server.addChatOrder(client, "小明", counsellor, "王老师", System.currentTimeMillis() + 5 * 60_000L)
    }

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
    }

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
        idleUntil { chat.getOrderInfo()?.consultantuser != null }
        idleUntil { chat.binding?.tvNavbarTitle?.text?.toString().orEmpty().startsWith("咨询师：王老师") }
        assertEquals("咨询师：王老师(离线)", chat.binding?.tvNavbarTitle?.text.toString())
        assertEquals("1", chat.getOrderInfo()?.canChat)
    }
}
