/*
 * Feeds WXEntryActivity the intents the WeChat SDK delivers and checks the MessageEvent each
 * answer becomes. The test object subscribes to the default EventBus in setUp and records every
 * MessageEvent in events. tearDown unregisters it so later tests' events are not recorded.
 * fromWeChat turns an SDK response into such an intent: the response's bundle, the message extras,
 * and the command type that says which kind of answer it is.
 */
package com.brivonia.listener.wxapi

import android.content.Intent
import android.os.Bundle
import com.brivonia.listener.TestServer.closeScreens
import com.melrenia.des.common.model.WechatResp
import com.melrenia.des.utils.MessageEvent
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WXEntryTest {
    private val events = mutableListOf<MessageEvent>()

    @Subscribe
    fun onEvent(event: MessageEvent) {
        events += event
    }

    @Before
    fun setUp() = EventBus.getDefault().register(this)

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        closeScreens()
    }

    @Test
    fun anAuthAnswerReachesTheLoginAsEvent3AndACancelToasts() {
        val granted = SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "wx-code-1"; state = "2" }
        Robolectric.buildActivity(WXEntryActivity::class.java, fromWeChat(granted, ConstantsAPI.COMMAND_SENDAUTH)).setup()
        // single fails on zero or on several events with what 3, so each answer must post exactly
        // one.
        val resp = events.single { it.what == 3 }.msg as WechatResp
        assertEquals("wx-code-1", resp.code)
        assertEquals("2", resp.state)

        events.clear()
        val cancelled = SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL }
        Robolectric.buildActivity(WXEntryActivity::class.java, fromWeChat(cancelled, ConstantsAPI.COMMAND_SENDAUTH)).setup()
        // A cancel still posts event 3, with a null msg, and shows a toast.
        assertNull(events.single { it.what == 3 }.msg)
        assertEquals("登录取消", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aShareAnswerIsEvent160() {
        val shared = SendMessageToWX.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; openId = "open-9" }
        Robolectric.buildActivity(WXEntryActivity::class.java, fromWeChat(shared, ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX)).setup()
        // A share answer uses event 160 instead and carries the response's openId.
        assertEquals("open-9", (events.single { it.what == 160 }.msg as WechatResp).openId)
    }
}

/** The intent WeChat sends back with an answer. */
internal fun fromWeChat(resp: BaseResp, command: Int): Intent {
    val bundle = Bundle()
    // toBundle writes the response's fields into the extras the activity reads back.
    resp.toBundle(bundle)
    val content = "weixin://sendresp"
    val sdk = 0x27000D00
    return Intent().putExtras(bundle)
        .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
        .putExtra("_mmessage_content", content)
        .putExtra("_mmessage_sdkVersion", sdk)
        .putExtra("_mmessage_appPackage", "com.tencent.mm")
        .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"))
        .putExtra("_wxapi_command_type", command)
}
