/*
 * Feeds WXPayEntryActivity pay responses built with fromWeChat and checks that each becomes event
 * 6 carrying a JsPayStateBean. The test registers itself on the default EventBus for the length of
 * the test and records events in events through onEvent. Screens are closed afterwards.
 */
package com.brivonia.listener.wxapi

import com.brivonia.listener.TestServer.closeScreens
import com.melrenia.des.common.model.JsPayStateBean
import com.melrenia.des.utils.MessageEvent
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelpay.PayResp
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WXPayEntryTest {
    /** Screens left open must not reach the next test. */
    @After
    fun tearDown() = closeScreens()

    private val events = mutableListOf<MessageEvent>()

    @Subscribe
    fun onEvent(event: MessageEvent) {
        events += event
    }

    /**
     * Every response carries the same extData, so the test can see it pass through unchanged as
     * exData.
     */
    private fun payResp(errCode: Int) = PayResp().apply { this.errCode = errCode; extData = "order-7" }

    @Test
    fun aPaymentsResultReachesTheH5PageAsEvent6() {
        EventBus.getDefault().register(this)
        // errCode 0 is the SDK's success code, ERR_OK; the activity finishes itself once it has
        // posted the result.
        val paid = Robolectric.buildActivity(WXPayEntryActivity::class.java, fromWeChat(payResp(0), ConstantsAPI.COMMAND_PAY_BY_WX)).setup().get()
        val state = events.single { it.what == 6 }.msg as JsPayStateBean
        assertTrue(state.success)
        assertEquals("order-7", state.exData)
        assertTrue(paid.isFinishing)

        events.clear()
        // -2 is the SDK's user-cancel code, which must arrive as success false.
        Robolectric.buildActivity(WXPayEntryActivity::class.java, fromWeChat(payResp(-2), ConstantsAPI.COMMAND_PAY_BY_WX)).setup()
        assertFalse((events.single { it.what == 6 }.msg as JsPayStateBean).success)
        EventBus.getDefault().unregister(this)
    }
}
