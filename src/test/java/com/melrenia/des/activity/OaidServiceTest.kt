/*
 * Checks that OaidService, once started, fetches a certificate, stores it with type "oaid" and
 * keeps the device id in preferences. A second start then queues no service. runStartedService
 * builds and runs the service from the queued intent, because Robolectric only records started
 * services.
 */
package com.melrenia.des.activity

import android.provider.Settings
import com.brivonia.listener.TestServer.idleUntil
import com.brivonia.listener.TestServer.server
import com.melrenia.des.utils.getSpf
import db.CaUserStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OaidServiceTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun runStartedService() {
        // Returns when start queued no service.
        val intent = shadowOf(app).nextStartedService ?: return
        Robolectric.buildService(OaidService::class.java, intent).create().startCommand(0, 1)
    }

    @Test
    fun certificateFetchedOnceADayAndTheDeviceIdKept() {
        server.calls.clear()
        // A fixed ANDROID_ID lets the kept device id be compared with a known value.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "9f2c41d07ab3e815")
        OaidService.start(app)
        runStartedService()
        idleUntil { CaUserStore.getCertBox()!!.count() == 1L && getSpf().getString("spf_safe_oaid_Only", "")!!.isNotEmpty() }
        val cert = CaUserStore.getCertBox()!!.getAll().single()
        assertEquals("oaid", cert.type)
        assertEquals("9f2c41d07ab3e815", getSpf().getString("spf_safe_oaid_Only", ""))
        // Exactly one configurations call is allowed for the whole first start.
        assertEquals(1, server.calls.count { it.path == "wwyy/fun/platform/configurations" })

        OaidService.start(app)
        // The second start queues nothing, so no second fetch can happen on the same day.
        assertNull(shadowOf(app).nextStartedService)
    }
}
