/*
 * Launches the splash activity against the test server and checks what it does before login. At
 * first launch it fetches an auth token and shows the privacy dialog. Agreeing records the choice
 * and opens the login screen, while declining finishes the splash. A refused token request is
 * tried three times, after which a retry bar lets the user start again. tokenCalls counts token
 * requests in server.calls, which setUp clears for each test.
 */
package com.brivonia.listener

import android.view.View
import android.widget.TextView
import com.brivonia.listener.TestServer.closeScreens
import com.brivonia.listener.TestServer.idleUntil
import com.brivonia.listener.TestServer.server
import com.brivonia.login_ali.login.WeChatActivity
import com.kdegrupo.kcr.baselibs.R
import com.melrenia.des.common.AuthTokenStore
import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.utils.getSpf
import com.melrenia.des.widget.dialog.PrivacyDialog
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    /**
     * Counts token requests; 3 after the refused run and 4 after one retry.
     */
    private fun tokenCalls() = server.calls.count { it.path == "wwyy/article/getAuthToken" }

    @Before
    fun setUp() {
        server.maintenance = false
        server.calls.clear()
        // No stored user, so the splash takes the first-launch path to the privacy dialog.
        UserInfoManager.saveUserInfo(null)
    }

    @After
    fun tearDown() {
        // Reset here too, since refusedTokenRetriesThreeTimesThenOffersRetry turns maintenance on.
        server.maintenance = false
        closeScreens()
    }

    @Test
    fun firstLaunchFetchesTokenShowsPrivacyAndAgreeHandsOnToLogin() {
        val splash = Robolectric.buildActivity(LSplashInitActivity::class.java).setup().get()
        idleUntil { ShadowDialog.getLatestDialog() is PrivacyDialog }

        assertEquals(1, tokenCalls())
        val token = AuthTokenStore.getToken(AuthTokenStore.getAuthTokenKey())
        // The stored token is one the server issued.
        assertTrue(server.authTokens.contains(token))

        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.tv_privacy_agree)!!.performClick()
        idleUntil { !dialog.isShowing }

        // Read with a default of true, so a false can only come from a value the agree click
        // wrote.
        assertFalse(getSpf().getBoolean("spf_agree", true))
        idleUntil { shadowOf(splash.application).peekNextStartedActivity() != null } // after the one-tap login's check
        val next = shadowOf(splash.application).nextStartedActivity
        assertEquals(WeChatActivity::class.java.name, next.component?.className) // the talk login
        // The splash stays alive and subscribed after opening the login screen.
        assertTrue(EventBus.getDefault().isRegistered(splash))
        EventBus.getDefault().post(com.melrenia.des.utils.MessageEvent(2))
        // A MessageEvent with what 2 is enough for the splash to finish itself.
        assertTrue(splash.isFinishing)
    }

    @Test
    fun declineClosesTheSplash() {
        val splash = Robolectric.buildActivity(LSplashInitActivity::class.java).setup().get()
        idleUntil { ShadowDialog.getLatestDialog() is PrivacyDialog }
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_privacy_disagree)!!.performClick()
        assertTrue(splash.isFinishing)
        // Still the default of true, so declining wrote no false value.
        assertTrue(getSpf().getBoolean("spf_agree", true))
    }

    @Test
    fun refusedTokenRetriesThreeTimesThenOffersRetry() {
        server.maintenance = true
        val splash = Robolectric.buildActivity(LSplashInitActivity::class.java).setup().get()
        val retryBar = splash.findViewById<View>(R.id.ll_splash_retry)!!
        idleUntil { retryBar.visibility == View.VISIBLE }
        // The single launch made three token requests before giving up and showing the retry bar.
        assertEquals(3, tokenCalls())
        // No privacy dialog appears without a token.
        assertTrue(ShadowDialog.getLatestDialog() !is PrivacyDialog)

        server.maintenance = false
        splash.findViewById<View>(R.id.tv_splash_retry)!!.performClick()
        idleUntil { ShadowDialog.getLatestDialog() is PrivacyDialog }
        // Three failed attempts plus the one the retry made.
        assertEquals(4, tokenCalls())
        // A successful retry hides the bar again.
        assertEquals(View.GONE, retryBar.visibility)
    }
}
