package com.brivonia.listener

import android.os.Handler
import android.os.Looper
import com.brivonia.apistub.ApiServer
import com.brivonia.apistub.counsellors
import com.melrenia.des.common.AuthTokenStore
import com.melrenia.des.common.model.UserInfoBean
import db.CaUserStore
import org.greenrobot.eventbus.EventBus
import org.robolectric.Shadows.shadowOf

/** The API stand-in for this test sandbox, and the app's host setting pointed at it. */
object TestServer {
    val server: ApiServer by lazy {
        ApiServer().start().also { System.setProperty("listener.host", it.url) }
    }

    /**
     * A logged-in user, as a login leaves it: a counsellor (the talk app admits no one else) known
     * to the server with a session, kept in the app's store with the session's app token.
     */
    fun loginAs(mobile: String = ""): UserInfoBean {
        val user = ApiServer.User("u" + System.nanoTime(), mobile)
        AuthTokenStore.saveToken(server.openSession(user), AuthTokenStore.getAppTokenKey())
        server.counsellors += user.userKey
        val bean = UserInfoBean().apply { userKey = user.userKey; this.mobile = mobile }
        CaUserStore.getUserInfoBox()?.removeAll()
        CaUserStore.getUserInfoBox()?.put(bean)
        return bean
    }

    /** Runs the main looper until the condition holds (requests finish on other threads). */
    fun idleUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        wakeEventBus()
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
            Thread.sleep(20)
        }
    }

    /**
     * EventBus outlives the test that made it; the main looper's queue does not. A test that ended
     * while its main-thread poster had a delivery queued leaves the poster marked busy, and later
     * main-thread events would wait forever: a message to the poster lets it drain or go idle.
     */
    private fun wakeEventBus() {
        val poster = EventBus::class.java.getDeclaredField("mainThreadPoster").apply { isAccessible = true }
        (poster.get(EventBus.getDefault()) as? Handler)?.sendEmptyMessage(0)
    }
}
