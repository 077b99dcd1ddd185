package com.brivonia.listener

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.test.platform.app.InstrumentationRegistry
import com.brivonia.apistub.ApiServer
import com.brivonia.apistub.counsellors
import com.melrenia.des.common.AuthTokenStore
import com.melrenia.des.common.http.HttpBase
import com.melrenia.des.common.model.UserInfoBean
import com.melrenia.des.utils.AppManager
import db.CaUserStore
import okhttp3.OkHttpClient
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
     * Ends the screens a test left open (the app's own list of live activities), as leaving the app
     * ends them: their requests, timers and event subscriptions stop with them instead of reaching
     * the next test (a WeChat answer taken by an old login screen, a code countdown ticking into
     * the next test's start). The requests under way end first, and those the closing makes.
     */
    fun closeScreens() {
        settle()
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        val closed = mutableSetOf<android.app.Activity>()
        while (true) {
            val activity = AppManager.topActivity?.takeIf { closed.add(it) } ?: break
            val state = (activity as? LifecycleOwner)?.lifecycle?.currentState
            shadowOf(Looper.getMainLooper()).runPaused {
                if (state == Lifecycle.State.RESUMED) instrumentation.callActivityOnPause(activity)
                if (state?.isAtLeast(Lifecycle.State.STARTED) == true) instrumentation.callActivityOnStop(activity)
                instrumentation.callActivityOnDestroy(activity)
                // Its window goes too, or its views keep getting frames.
                activity.window.peekDecorView()?.takeIf { it.isAttachedToWindow }?.let { activity.windowManager.removeViewImmediate(it) }
            }
        }
        settle()
    }

    /** Runs the main looper until the app's requests have ended and what they hand to the main thread has run. */
    private fun settle() {
        val requests = (HttpBase.getRetrofit().callFactory() as OkHttpClient).dispatcher()
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 5_000
        var quiet = 0
        while (quiet < 3 && System.currentTimeMillis() < end) {
            looper.idle()
            quiet = if (requests.runningCallsCount() == 0 && looper.isIdle) quiet + 1 else 0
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
