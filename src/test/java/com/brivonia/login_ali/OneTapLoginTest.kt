/*
 * Drives the carrier one-tap login through Robolectric, starting from the splash screen. sim()
 * sets the phone's SIM state and number. startApp() clicks through the privacy dialog and returns
 * the intent the login route starts. openAuthPage() builds that intent as the carrier auth page,
 * which it expects when the SIM is ready. The tests find the page's views by type and text,
 * walking the whole decor view tree. Before each test, setUp clears the fake server's recorded
 * calls, the saved user info and the app token; tearDown closes any screens left open.
 */
package com.brivonia.login_ali

import android.Manifest
import android.content.Intent
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import com.brivonia.apistub.addCounsellor
import com.brivonia.listener.LSplashInitActivity
import com.brivonia.listener.TestServer.closeScreens
import com.brivonia.listener.TestServer.idleUntil
import com.brivonia.listener.TestServer.server
import com.brivonia.listener.ui.LMainActivity
import com.brivonia.login_ali.login.WeChatActivity
import com.melrenia.des.common.AuthTokenStore
import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.widget.dialog.PrivacyDialog
import com.mobile.auth.gatewayauth.LoginAuthActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OneTapLoginTest {
    /** Screens left open must not reach the next test. */
    @After
    fun tearDown() = closeScreens()

    /**
     * A getter, so it is read on each use and returns the application Robolectric set up for the
     * current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set by startApp(); a test reads it only after a start, to wait for the splash to finish.
     */
    private lateinit var splash: LSplashInitActivity

    @Before
    fun setUp() {
        // Only this test's requests stay recorded, and clearing the user info and the app token
        // below makes every test start logged out.
        server.calls.clear()
        UserInfoManager.saveUserInfo(null)
        AuthTokenStore.saveToken(null, AuthTokenStore.getAppTokenKey())
    }

    /** The phone's SIM, whose number the carrier gateway knows. */
    private fun sim(state: Int, number: String? = null) {
        // Both phone permissions are granted before the SIM state and line number are set below.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS)
        val phone = shadowOf(app.getSystemService(TelephonyManager::class.java))
        phone.setSimState(state)
        // A null number is passed as it is when a test only cares about the SIM state, as in the
        // absent-SIM case.
        phone.setLine1Number(number)
        phone.setSimOperator("46000")
    }

    /** From the app's start: splash, privacy agreed; the screen the login then opens. */
    private fun startApp(): Intent {
        // setup() takes the splash through create, start and resume; the privacy dialog it shows
        // is then agreed to by clicking its agree view.
        splash = Robolectric.buildActivity(LSplashInitActivity::class.java).setup().get()
        idleUntil { ShadowDialog.getLatestDialog() is PrivacyDialog }
        ShadowDialog.getLatestDialog().findViewById<TextView>(com.kdegrupo.kcr.baselibs.R.id.tv_privacy_agree)!!.performClick()
        // Waits until the splash has started its next screen; nextStartedActivity then removes
        // that intent from the queue, so a later call sees only newer starts.
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    /**
     * The default number carries +86 and spaces. The first test registers 13700137000, and the
     * expected masked text 137****7000 keeps the first three and the last four of those eleven
     * digits.
     */
    private fun openAuthPage(number: String = "+86 137 0013 7000"): LoginAuthActivity {
        sim(TelephonyManager.SIM_STATE_READY, number)
        val next = startApp()
        // Fails here, by class name, when the login route picks another screen, for example the
        // talk login when no SIM is ready.
        assertEquals(LoginAuthActivity::class.java.name, next.component?.className)
        return Robolectric.buildActivity(LoginAuthActivity::class.java, next).setup().get()
    }

    /**
     * Returns this view followed by all its descendants, depth first. A layout holding a button
     * and then a text gives [layout, button, text]; a view that is not a group gives a list of
     * itself alone.
     */
    private fun View.all(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    @Test
    fun oneTapFromTheStartLogsTheSimsNumberInAndClosesTheAuthPage() {
        // Registers this number as a counsellor on the stub server; the other tests do not
        // register their numbers.
        server.addCounsellor("13700137000")
        val page = openAuthPage()
        idleUntil { splash.isFinishing } // the page is up (600001): the splash closes
        val views = page.window.decorView.all()
        assertTrue(views.any { it is TextView && it.text.toString() == "137****7000" })
        // CheckBox extends Button, so both checks are needed to pick the login button, and
        // single() fails if the page shows more than one such button.
        val login = views.single { it is Button && it !is CheckBox }
        login.performClick()
        // With the agreement box unchecked, the first click only shows the agreement toast and
        // logs nobody in.
        assertEquals("请先阅读并勾选协议", ShadowToast.getTextOfLatestToast())

        // Ticking the page's one agreement box lets the second click go on to the login.
        views.filterIsInstance<CheckBox>().single().performClick()
        login.performClick()
        idleUntil { page.isFinishing }
        assertEquals("13700137000", UserInfoManager.getUserInfo()?.mobile)
        assertEquals(LMainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun aNumberTheServerRefusesKeepsThePageOpenWithTheServersMessage() {
        // Nothing is registered for this number; the test expects the server's own refusal text as
        // a toast, the page to stay open and no user info to be saved.
        val page = openAuthPage("0755 8888 1234")
        val views = page.window.decorView.all()
        views.filterIsInstance<CheckBox>().single().performClick()
        views.single { it is Button && it !is CheckBox }.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "一键登录失败，请使用其他方式登录" }
        assertTrue(!page.isFinishing)
        assertNull(UserInfoManager.getUserInfo())
    }

    @Test
    fun aNumberThatIsNoCounsellorsIsToldSoAndStaysLoggedOut() {
        // Differs from the first test's number only in its last digit, so it is not the registered
        // counsellor.
        val page = openAuthPage("+86 137 0013 7001")
        val views = page.window.decorView.all()
        views.filterIsInstance<CheckBox>().single().performClick()
        views.single { it is Button && it !is CheckBox }.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "该账号不是咨询师，无法登录" }
        assertTrue(!page.isFinishing)
        assertNull(UserInfoManager.getUserInfo())
    }

    @Test
    fun withoutASimTheLoginFallsBackToTheTalkLogin() {
        // With the SIM absent and no number, the login route starts WeChatActivity directly and no
        // auth page is built.
        sim(TelephonyManager.SIM_STATE_ABSENT)
        assertEquals(WeChatActivity::class.java.name, startApp().component?.className)
    }

    @Test
    fun theTalkPagesOtherWayOpensTheTalkLogin() {
        val page = openAuthPage()
        // The other-way entry is found by its exact text; clicking it finishes the auth page at
        // once and starts WeChatActivity.
        page.window.decorView.all().single { it is TextView && it.text.toString() == "其他方式登录" }.performClick()
        assertTrue(page.isFinishing)
        assertEquals(WeChatActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun backOnTheAuthPageCancelsWithoutFallingBack() {
        val page = openAuthPage()
        // Back finishes the page; after the looper runs, no screen has been started and no user is
        // saved, so back does not fall through to the talk login.
        page.onBackPressed()
        assertTrue(page.isFinishing)
        // Runs any work posted by the back press before checking that nothing was started.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).peekNextStartedActivity())
        assertNull(UserInfoManager.getUserInfo())
    }
}
