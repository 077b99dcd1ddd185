/*
 * Checks the settings screen. The Q&A switch shows the user's qaMsgNotify from the server, and a
 * tap writes it back and sets spf_setting_qa_open locally. The Wi-Fi play switch only changes a
 * local preference.
 */
package com.melrenia.des.activity

import androidx.appcompat.widget.SwitchCompat
import com.brivonia.listener.TestServer.closeScreens
import com.brivonia.listener.TestServer.idleUntil
import com.brivonia.listener.TestServer.loginAs
import com.brivonia.listener.TestServer.server
import com.kdegrupo.kcr.baselibs.R
import com.melrenia.des.utils.getSpf
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SystemSettingTest {
    /** Screens left open must not reach the next test. */
    @After
    fun tearDown() = closeScreens()

    @Test
    fun qaSettingIsReadFromAndWrittenToTheServerAndLocalSwitchesAreKept() {
        val user = server.users.getValue(loginAs().userKey!!)
        // Set to false before opening, so the unchecked switch can only come from the server
        // value.
        user.qaMsgNotify = false
        val settings = Robolectric.buildActivity(SystemSettingActivity::class.java).setup().get()
        val qa = settings.findViewById<SwitchCompat>(R.id.switch_qa)!!
        // The switch state arrives from the server, so the test waits for it.
        idleUntil { !qa.isChecked }

        qa.performClick()
        idleUntil { user.qaMsgNotify }
        assertTrue(getSpf().getBoolean("spf_setting_qa_open", false))

        assertFalse(getSpf().getBoolean("spf_wifi_play", false))
        settings.findViewById<SwitchCompat>(R.id.switch_wifi_play)!!.performClick()
        // Asserted right after the click, so the local switch stores its value without a server
        // round trip.
        assertTrue(getSpf().getBoolean("spf_wifi_play", false))
    }
}
