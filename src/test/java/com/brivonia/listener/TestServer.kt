package com.brivonia.listener

import android.os.Looper
import com.brivonia.apistub.ApiServer
import org.robolectric.Shadows.shadowOf

/** The API stand-in for this test sandbox, and the app's host setting pointed at it. */
object TestServer {
    val server: ApiServer by lazy {
        ApiServer().start().also { System.setProperty("listener.host", it.url) }
    }

    /** Runs the main looper until the condition holds (requests finish on other threads). */
    fun idleUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
            Thread.sleep(20)
        }
    }
}
