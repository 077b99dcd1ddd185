/*
 * Checks what the main screen does with the counsellor login check made on start. With a valid
 * session, the work state the server holds for the user is stored. A session the server no longer
 * knows logs the user out and opens the login. startMain runs the splash, takes the intent it
 * starts and builds the main screen from it. nextStarted polls the shadow application's queue of
 * started activities, consuming one intent per call. setUp clears the server's call log so calls
 * from earlier tests cannot satisfy a wait.
 */
package com.brivonia.listener.util

import android.content.Intent
import com.brivonia.apistub.workStates
import com.brivonia.listener.LSplashInitActivity
import com.brivonia.listener.TestServer
import com.brivonia.listener.TestServer.closeScreens
import com.brivonia.listener.TestServer.idleUntil
import com.brivonia.listener.TestServer.server
import com.brivonia.listener.ui.LMainActivity
import com.brivonia.login_ali.login.LoginActivity
import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.utils.ManageWord
import com.melrenia.des.utils.getSpf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CounsellorCheckTest {
    /** Screens left open must not reach the next test. */
    @After
    fun tearDown() = closeScreens()

    /**
     * A getter, so each use fetches the shadow of the current application rather than one held
     * from an earlier test.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() {
        server.calls.clear()
        getSpf().putBoolean("spf_agree", false).putString("spf_biometric_userkey", null).commit()
    }

    private fun nextStarted(): Intent {
        var next: Intent? = null
        idleUntil { next = app.nextStartedActivity; next != null }
        return next!!
    }

    /** The app's start while logged in: the splash opens the main screen, which checks the login. */
    private fun startMain() {
        Robolectric.buildActivity(LSplashInitActivity::class.java).setup()
        val next = nextStarted()
        assertEquals(LMainActivity::class.java.name, next.component?.className)
        Robolectric.buildActivity(LMainActivity::class.java, next).setup()
    }

    @Test
    fun theMainScreenTakesTheCounsellorsWorkStateFromTheLoginCheck() {
        val me = TestServer.loginAs("13800000011")
        // The server's work state for this user key; the test passes when ManageWord.lastWorkState
        // shows the same value.
        server.workStates[me.userKey!!] = "1"
        startMain()
        // Both parts must hold: the checkLogin call was made and its work state was stored.
        idleUntil { server.calls.any { it.path == "wwyy/talking/teacher/checkLogin" } && ManageWord.lastWorkState?.workStatus == "1" }
    }

    @Test
    fun anExpiredSessionLogsOutAndOpensTheLogin() {
        val me = TestServer.loginAs("13800000012")
        // Removing every session that maps to this user leaves the app's token unknown to the
        // server, as an expired session would be.
        server.sessions.values.removeIf { it == me.userKey }
        startMain()
        idleUntil { UserInfoManager.getUserInfo() == null }
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast())
        var next: Intent
        // Other screens may start before the login, so intents are consumed until one names
        // LoginActivity.
        do next = nextStarted() while (next.component?.className != LoginActivity::class.java.name)
        assertNull(UserInfoManager.getUserInfo())
        // The logout request can come after the screen change, so it is waited for separately.
        idleUntil { server.calls.any { it.path == "wwyy/article/user/logout" } }
    }
}
