package com.brivonia.wzhxl.module_chat

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brivonia.apistub.addChatOrder
import com.brivonia.apistub.panels
import com.brivonia.listener.TestServer.server
import com.brivonia.wzhxl.module_chat.chat.BaseChatActivity
import com.melrenia.des.activity.BaseApplication
import com.melrenia.des.common.model.H5ParamBean
import com.melrenia.des.common.model.JsCallParamsBean
import com.melrenia.des.common.model.MsgInfoBean
import com.melrenia.des.utils.eventPost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** The chat's panels: agreements, the function panel and its cards. */
@RunWith(RobolectricTestRunner::class)
class ChatPanelsTest {
    private lateinit var kit: ChatTestKit

    @Before
    fun setUp() {
        kit = ChatTestKit()
    }

    @After
    fun tearDown() {
        kit.close()
    }

    /** The list's row view for a message, the list laid out as on screen. */
    private fun rowView(chat: BaseChatActivity, msg: MsgInfoBean): View {
        val list = chat.binding!!.rvChatList
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val position = chat.adapter.headerLayoutCount + chat.adapter.data.indexOf(msg)
        list.scrollToPosition(position)
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The web page the activity opened last (jumpUrlWeb), by its URL. */
    private fun openedPage(from: android.app.Activity): String? {
        val intent = shadowOf(from).nextStartedActivity ?: shadowOf(BaseApplication.getInstance()).nextStartedActivity
        return (intent?.getSerializableExtra("intent_param") as? H5ParamBean)?.url
    }

    @Test
    fun anAgreementTheFormAsksForIsCreatedSentAsItsMessageAndOpensItsPage(): Unit = with(kit) {
        clientOnline()
        val chat = openReadyChat()
        // The H5 form asks for the order's recording consent to be made anew.
        eventPost(1000, JsCallParamsBean().apply { documentType = "3" })
        waitFor { rows(chat).any { it.msgType == "9" && it.status == "1" } }
        val agreement = server.panels.agreements.single { it.orderNo == order.orderNo }
        assertEquals("3", agreement.type)
        val row = rows(chat).first { it.msgType == "9" }
        assertEquals(910, row.itemType)
        assertEquals(agreement.contractNo, row.msgInfoExtraBean?.nonmaleficence?.contractNo)
        val got = peerInbox.poll(10, TimeUnit.SECONDS)!!
        assertTrue(got, got.contains(agreement.contractNo) && got.contains("录制同意书"))
        // Tapping the agreement opens its page.
        rowView(chat, row).findViewById<View>(R.id.con_agreet_bg)!!.performClick()
        val url = openedPage(chat).orEmpty()
        assertTrue(url, url.endsWith("#/contract?contractNo=${agreement.contractNo}"))
    }

    @Test
    fun theFormsOwnAgreementIsSentAsItIsAndARefusedOneNotAtAll(): Unit = with(kit) {
        clientOnline()
        val chat = openReadyChat()
        val other = server.addChatOrder(client, "小明", client, "小明", System.currentTimeMillis())
        // An agreement for an order this user is no party to is refused by the server.
        eventPost(1000, JsCallParamsBean().apply { orderNo = other.orderNo; documentType = "3" })
        waitFor { server.calls.any { it.path == "wwyy/zixun/mqttIm/agreement/create" } }
        // The form's own agreement is sent as it is; one without a text is not.
        eventPost(1000, JsCallParamsBean().apply { data = """{"contractNo":"F1","name":"表单协议","msgContent":"请查看《表单协议》","type":"3"}""" })
        eventPost(1000, JsCallParamsBean().apply { data = """{"contractNo":"F2","name":"空协议","type":"3"}""" })
        waitFor { rows(chat).any { it.msgType == "9" && it.status == "1" } }
        Thread.sleep(500)
        waitFor { true }
        assertEquals(listOf("F1"), rows(chat).filter { it.msgType == "9" }.map { it.msgInfoExtraBean?.nonmaleficence?.contractNo })
        assertTrue(server.panels.agreements.isEmpty())
        assertEquals(1, server.calls.count { it.path == "wwyy/zixun/mqttIm/message/send" && it.params["msgType"] == "9" })
    }

    @Test
    fun theFunctionPanelOffersThisAppsEntriesAndCardsTheWebPageSharesAreSent(): Unit = with(kit) {
        // An earlier order of the two has ended: its case notes may be written.
        server.addChatOrder(client, "小明", me, "王老师", System.currentTimeMillis() - 3 * 3_600_000L)
        clientOnline()
        val chat = openReadyChat()
        chat.binding!!.imgChatFun.performClick()
        waitFor { chat.getFragmentChatFun().view != null }
        val grid = chat.getFragmentChatFun().requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        grid.measure(0, 0); grid.layout(0, 0, 1080, 600)
        val names = (0 until grid.adapter!!.itemCount).map {
            grid.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_fun_name)!!.text.toString()
        }
        assertEquals(listOf("图片", "拍摄", "视频通话", "查看订单", "个案记录"), names)
        // The talk entries open the order's page and the client's case notes.
        grid.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        assertTrue(openedPage(chat).orEmpty().endsWith("#/talkpro/client-order?orderNo=${order.orderNo}"))
        grid.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        assertTrue(openedPage(chat).orEmpty().endsWith("#/talk/caseNoteManagement?userId=${client.userKey}"))
        // A consultant the web page shares goes out as a consultant card, anything else as a plain card.
        eventPost(290, JsCallParamsBean().apply { title = "李老师"; path = "zixun/index.html?#/consultant?consultantId=7"; consultantData = """{"id":"7","name":"李老师"}""" })
        eventPost(290, JsCallParamsBean().apply { title = "放松练习"; path = "cp/index.html#/index" })
        waitFor { rows(chat).count { it.msgType == "7" && it.status == "1" } == 2 }
        assertEquals(
            mapOf("李老师" to 1130, "放松练习" to 113),
            rows(chat).filter { it.msgType == "7" }.associate { it.msgInfoExtraBean?.bizInfo?.title to it.itemType },
        )
        val sent = listOf(peerInbox.poll(10, TimeUnit.SECONDS)!!, peerInbox.poll(10, TimeUnit.SECONDS)!!)
        assertTrue(sent.toString(), sent.any { it.contains("李老师") && it.contains("consultantData") } && sent.any { it.contains("放松练习") })
    }

}
