/*
 * Checks UpLogHelper buffering. Each logged event is stored in CaUserStore's post-log box, and the
 * buffer is sent to wwyy/qa/statistics/log as one batch, either when the twentieth event arrives
 * or when the uplog broadcast is received. After sending, the box is empty.
 */
package com.melrenia.des.common.uplog

import android.content.Intent
import com.brivonia.listener.TestServer.idleUntil
import com.brivonia.listener.TestServer.server
import db.CaUserStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UpLogTest {
    private fun uploads() = server.calls.filter { it.path == "wwyy/qa/statistics/log" }

    @Before
    fun setUp() {
        // The call log is shared between tests, so only this test's uploads may be counted.
        server.calls.clear()
    }

    @Test
    fun logsAreBufferedAndSentInOneBatchAtTwenty() {
        // Nineteen events stay buffered, and nothing is sent.
        repeat(19) { UpLogHelper.logEvent("key$it", "event $it") }
        assertEquals(19L, CaUserStore.getPostLogBox()!!.count())
        assertTrue(uploads().isEmpty())

        UpLogHelper.logEvent("key19", "event 19")
        idleUntil { uploads().isNotEmpty() }
        assertEquals(0L, CaUserStore.getPostLogBox()!!.count())
        val batch = uploads().single().params["body"]!!
        // The body holds both the first and the last key, so all twenty events went in one
        // request.
        assertTrue(batch.contains("\"eventKey\":\"key0\"") && batch.contains("\"eventKey\":\"key19\""))
    }

    @Test
    fun theAlarmSendsWhatIsBuffered() {
        UpLogHelper.logEvent("launch", "app launch", "index")
        // setPackage makes the broadcast explicit to the app's own package, so the app's receiver
        // gets it.
        RuntimeEnvironment.getApplication().sendBroadcast(
            Intent("com.brivonia.uplog").setPackage(RuntimeEnvironment.getApplication().packageName)
        )
        idleUntil { uploads().isNotEmpty() }
        assertEquals(0L, CaUserStore.getPostLogBox()!!.count())
    }
}
