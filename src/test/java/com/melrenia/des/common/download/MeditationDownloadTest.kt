/*
 * Downloads period 1203 through ManageMeditationDownload while an observer collects every
 * MessageEvent, then checks the file and what CaUserStore keeps. The observer is removed once an
 * event with what 270 arrives. That event's VoiceStateBean gives the union id and file path, and
 * the period and period-child boxes each hold one row for the period.
 */
package com.melrenia.des.common.download

import com.brivonia.listener.TestServer.idleUntil
import com.brivonia.listener.TestServer.loginAs
import com.melrenia.des.common.model.VoiceStateBean
import com.melrenia.des.utils.MessageEvent
import db.CaUserStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.Observer

@RunWith(RobolectricTestRunner::class)
class MeditationDownloadTest {
    @Test
    fun thePeriodIsDownloadedFromItsPlayUrlWithProgressAndKept() {
        loginAs("13800003333")
        // A concurrent list, so the observer can add events while idleUntil reads them.
        val events = java.util.concurrent.CopyOnWriteArrayList<MessageEvent>()
        val observer = Observer { _, event -> events += event as MessageEvent }
        ManageMeditationDownload.addObserver2(observer)
        ManageMeditationDownload.getDownloadInfo(1203L, "u1", null, 12L) {}
        idleUntil { events.any { it.what == 270 } }
        ManageMeditationDownload.removeObserver(observer)

        // An event with what 260 must also have come before the end.
        assertTrue(events.any { it.what == 260 })
        val done = events.first { it.what == 270 }.msg as VoiceStateBean
        assertEquals("u1", done.unionid)
        // The whole file must be written: 16 * 1024 bytes.
        assertEquals(16 * 1024L, File(done.filePath!!).length())
        val kept = CaUserStore.periodBox()!!.getAll().single()
        assertEquals(1203L, kept.periodId)
        assertEquals(done.filePath, kept.filePath)
        assertEquals(1203L, CaUserStore.periodChildBox()!!.getAll().single().periodId)
    }
}
