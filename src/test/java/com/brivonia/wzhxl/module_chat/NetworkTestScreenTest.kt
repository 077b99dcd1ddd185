/*
 * Checks under Robolectric that the network test screen of a logged-in user fills its three result
 * lines. It waits for the tv_network line, then compares the message-channel line and the 1280×720
 * video line with fixed texts.
 */
package com.brivonia.wzhxl.module_chat

import android.widget.TextView
import com.brivonia.listener.TestServer
import com.brivonia.listener.TestServer.closeScreens
import com.brivonia.listener.TestServer.idleUntil
import com.brivonia.wzhxl.module_chat.rtc.RtcNetWordActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetworkTestScreenTest {
    /** Screens left open must not reach the next test. */
    @After
    fun tearDown() = closeScreens()

    @Test
    fun theNetworkTestMeasuresTheLinkToTheServer() {
        TestServer.loginAs()
        val screen = Robolectric.buildActivity(RtcNetWordActivity::class.java).setup().get()
        fun text(id: Int) = screen.findViewById<TextView>(id)!!.text.toString()
        // idleUntil keeps polling until tv_network starts with "网络延迟", so the other two lines are
        // compared only after the screen has written its first result.
        idleUntil { text(R.id.tv_network).startsWith("网络延迟") }
        assertEquals("消息通道：未连接", text(R.id.tv_network_other))
        assertEquals("1280×720 视频：流畅", text(R.id.tv_video_1280))
    }
}
