package com.brivonia.listener.wxapi

import android.content.Intent
import android.os.Bundle
import com.melrenia.des.common.model.JsPayStateBean
import com.melrenia.des.utils.MessageEvent
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelpay.PayResp
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WXPayEntryTest {
    private val events = mutableListOf<MessageEvent>()

    @Subscribe
    fun onEvent(event: MessageEvent) {
        events += event
    }

    /** The intent WeChat sends back with a payment's result. */
    private fun fromWeChat(errCode: Int): Intent {
        val bundle = Bundle()
        PayResp().apply { this.errCode = errCode; extData = "order-7" }.toBundle(bundle)
        val content = "weixin://sendresp"
        val sdk = 0x27000D00
        return Intent().putExtras(bundle)
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", sdk)
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"))
            .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX)
    }

    @Test
    fun aPaymentsResultReachesTheH5PageAsEvent6() {
        EventBus.getDefault().register(this)
        val paid = Robolectric.buildActivity(WXPayEntryActivity::class.java, fromWeChat(0)).setup().get()
        val state = events.single { it.what == 6 }.msg as JsPayStateBean
        assertTrue(state.success)
        assertEquals("order-7", state.exData)
        assertTrue(paid.isFinishing)

        events.clear()
        Robolectric.buildActivity(WXPayEntryActivity::class.java, fromWeChat(-2)).setup()
        assertFalse((events.single { it.what == 6 }.msg as JsPayStateBean).success)
        EventBus.getDefault().unregister(this)
    }
}
