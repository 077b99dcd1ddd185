/*
 * Tests phone login by SMS code from the app's start. openLogin builds the splash and agrees to
 * its privacy dialog, then builds the screen the splash starts. It clicks that screen's
 * tv_wechat_mobile and builds LoginActivity from the resulting intent, keeping the splash in a
 * field. requestCode types a number, asks for its code, waits for the countdown text and reads the
 * code the server stored. The tests cover a counsellor's login, a number the server has no
 * counsellor for, a wrong code, the captcha for a number asked too often, and a login before the
 * agreement.
 */
package com.brivonia.login_ali

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.brivonia.apistub.addCounsellor
import com.brivonia.listener.LSplashInitActivity
import com.brivonia.listener.TestServer.closeScreens
import com.brivonia.listener.TestServer.idleUntil
import com.brivonia.listener.TestServer.server
import com.brivonia.listener.ui.LMainActivity
import com.brivonia.login_ali.login.LoginActivity
import com.brivonia.login_ali.login.WeChatActivity
import com.melrenia.des.common.AuthTokenStore
import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.widget.dialog.PrivacyDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /** Screens left open must not reach the next test. */
    @After
    fun tearDown() = closeScreens()

    /**
     * Set by openLogin; the first test reads it after login to see the splash was finished.
     */
    private lateinit var splash: LSplashInitActivity

    @Before
    fun setUp() {
        server.calls.clear()
        UserInfoManager.saveUserInfo(null)
        AuthTokenStore.saveToken(null, AuthTokenStore.getAppTokenKey())
    }

    /** From the app's start: splash, privacy agreed, the talk login the login route opens, its phone entry. */
    private fun openLogin(): LoginActivity {
        splash = Robolectric.buildActivity(LSplashInitActivity::class.java).setup().get()
        idleUntil { ShadowDialog.getLatestDialog() is PrivacyDialog }
        // The agree button belongs to the base library's layout, so its id comes from that
        // library's R class.
        ShadowDialog.getLatestDialog().findViewById<TextView>(com.kdegrupo.kcr.baselibs.R.id.tv_privacy_agree)!!.performClick()
        idleUntil { shadowOf(splash.application).peekNextStartedActivity() != null } // after the one-tap login's check
        val talk = Robolectric.buildActivity(WeChatActivity::class.java, shadowOf(splash.application).nextStartedActivity).setup().get()
        talk.findViewById<View>(R.id.tv_wechat_mobile)!!.performClick()
        // No wait is needed here: the click starts the next screen before performClick returns.
        val next: Intent = shadowOf(talk).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component?.className)
        return Robolectric.buildActivity(LoginActivity::class.java, next).setup().get()
    }

    private fun LoginActivity.requestCode(phone: String): String {
        binding!!.c.setText(phone)
        binding!!.i.performClick()
        // The label ends in s once the countdown has started, and the code is read only after
        // that.
        idleUntil { binding!!.i.text.endsWith("s") }
        // !! fails if the server stored no code for that number.
        return server.smsCodes[phone]!!
    }

    @Test
    fun smsCodeLoginFromTheStartSavesTheUserClosesTheSplashAndOpensMain() {
        server.addCounsellor("13800138000")
        val login = openLogin()
        val code = login.requestCode("13800138000")
        // Right after the request the countdown reads 59s.
        assertEquals("59s", login.binding!!.i.text.toString())

        login.binding!!.b.setText(code)
        // e is clicked before j here; loginWithoutTheAgreementAsksForItFirst skips e and gets
        // PrivacyDialog instead.
        login.binding!!.e.performClick()
        login.binding!!.j.performClick()
        idleUntil { login.isFinishing }

        val user = UserInfoManager.getUserInfo()!!
        assertEquals("13800138000", user.mobile)
        // The token the app saved must map on the server to the same user the app saved.
        assertEquals(user.userKey, server.sessions[AuthTokenStore.getToken(AuthTokenStore.getAuthTokenKey())])
        // A login made from the start also finishes the splash kept by openLogin.
        assertTrue(splash.isFinishing)
        idleUntil { shadowOf(login.application).peekNextStartedActivity() != null }
        assertEquals(LMainActivity::class.java.name, shadowOf(login.application).nextStartedActivity.component?.className)
    }

    @Test
    fun aNumberThatIsNoCounsellorsIsRefusedByTheCounsellorCheck() {
        val login = openLogin()
        login.binding!!.b.setText(login.requestCode("13700000001"))
        login.binding!!.e.performClick()
        login.binding!!.j.performClick()
        // Only numbers given to addCounsellor pass; this one was not, so the login is refused with
        // the server's message and nothing is saved.
        idleUntil { ShadowToast.getTextOfLatestToast() == "该账号不是咨询师，无法登录" }
        assertNull(UserInfoManager.getUserInfo())
        assertTrue(!login.isFinishing)
    }

    @Test
    fun wrongCodeShowsTheServersMessage() {
        val login = openLogin()
        val code = login.requestCode("13900139000")
        // Picks a code certain to differ from the real one: 4321 if the real code is 1234,
        // otherwise 1234.
        login.binding!!.b.setText(if (code == "1234") "4321" else "1234")
        login.binding!!.e.performClick()
        login.binding!!.j.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "验证码错误，请重新输入" }
        assertNull(UserInfoManager.getUserInfo())
        assertTrue(!login.isFinishing)
    }
    @Test
    fun aNumberAskedTooOftenPassesTheCaptchaFirst() {
        val login = openLogin()
        // Two earlier requests recorded for the number make it one asked too often, so the next
        // request shows CheckPop first.
        server.login.smsRequests["13600000000"] = 2
        login.binding!!.c.setText("13600000000")
        login.binding!!.i.performClick()
        idleUntil { ShadowDialog.getLatestDialog() is CheckPop }
        val pop = ShadowDialog.getLatestDialog() as CheckPop
        val panel = pop.findViewById<View>(R.id.fl_check_bg)!!
        // A press and release at (20, 20) on fl_check_bg, then a click on tv_check_ok, complete
        // the captcha.
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20f, 20f, 0))
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20f, 20f, 0))
        pop.findViewById<View>(R.id.tv_check_ok)!!.performClick()
        idleUntil { !pop.isShowing }
        assertTrue(server.smsCodes.containsKey("13600000000"))
        // The request's trackList parameter must record the CLICK from that touch; last picks the
        // newest sendRegCode call.
        assertTrue(server.calls.last { it.path == "wwyy/article/sendRegCode" }.params["trackList"]!!.contains("CLICK"))
    }

    @Test
    fun loginWithoutTheAgreementAsksForItFirst() {
        server.addCounsellor("13500000000")
        val login = openLogin()
        val code = login.requestCode("13500000000")
        login.binding!!.b.setText(code)
        // Without the click on e, the login click brings up PrivacyDialog with no wait; agreeing
        // there lets the login go on.
        login.binding!!.j.performClick()
        val dialog = ShadowDialog.getLatestDialog() as PrivacyDialog
        dialog.findViewById<TextView>(com.kdegrupo.kcr.baselibs.R.id.tv_privacy_agree)!!.performClick()
        idleUntil { login.isFinishing }
        assertEquals("13500000000", UserInfoManager.getUserInfo()?.mobile)
    }
}
