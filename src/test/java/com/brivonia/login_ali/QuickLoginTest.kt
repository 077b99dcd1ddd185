/*
 * Tests the biometric quick login. turnOn() logs a user in, opens the quick-login setting through
 * its route and passes a simulated biometric prompt. It then clears the local login, so only the
 * device's stored user key and the server's quick-login record are left. openQuickLogin() restarts
 * the app logged out, expects the login route to open PActivityQuickLogin, and gives that screen
 * window focus before a test answers the prompt. Before each test, setUp resets the server's calls
 * and quick logins, the saved user and token, and the agreement and biometric-key preferences, and
 * marks a biometric as enrolled.
 */
package com.brivonia.login_ali

import android.content.Intent
import android.hardware.biometrics.BiometricManager
import com.brivonia.apistub.quickLogins
import com.brivonia.listener.LSplashInitActivity
import com.brivonia.listener.TestServer.closeScreens
import com.brivonia.listener.TestServer.idleUntil
import com.brivonia.listener.TestServer.loginAs
import com.brivonia.listener.TestServer.server
import com.brivonia.listener.ui.LMainActivity
import com.brivonia.login_ali.login.ActivityQuickSetting
import com.brivonia.login_ali.login.LoginActivity
import com.brivonia.login_ali.login.PActivityQuickLogin
import com.melrenia.des.common.AuthTokenStore
import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.utils.getSpf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class QuickLoginTest {
    /** Screens left open must not reach the next test. */
    @After
    fun tearDown() = closeScreens()

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server.calls.clear()
        server.quickLogins.clear()
        UserInfoManager.saveUserInfo(null)
        AuthTokenStore.saveToken(null, AuthTokenStore.getAppTokenKey())
        // commit() writes the preferences at once, so the splash started next reads no agreement
        // and no stored biometric user key.
        getSpf().putBoolean("spf_agree", false).putString("spf_biometric_userkey", null).commit()
        // Every test starts enrolled; one test switches this off after turnOn() to act as a
        // removed biometric.
        biometricEnrolled(true)
    }

    private fun biometricEnrolled(enrolled: Boolean) {
        // The shadow of the system BiometricManager decides what canAuthenticate reports to the
        // app.
        val manager = Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java))
        manager.setCanAuthenticate(enrolled)
    }

    private fun nextStarted(): Intent {
        // Waits for and then removes the next started intent, so successive calls return
        // successive screens.
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    /** The app's start while logged out: the splash hands on to the login route. */
    private fun startLoggedOut(): Intent {
        // Only the intent the splash starts is used; the splash activity itself is not kept.
        Robolectric.buildActivity(LSplashInitActivity::class.java).setup()
        return nextStarted()
    }

    /** A logged-in user turns quick login on in its setting, passing the biometric prompt. */
    private fun turnOn(): String {
        startLoggedOut()
        val user = loginAs()
        // Navigating by route only queues an intent; nextStarted() takes it and Robolectric builds
        // the setting activity from it.
        ARouterUtil.toQuickLoginSetting()
        val setting = Robolectric.buildActivity(ActivityQuickSetting::class.java, nextStarted()).setup().get()
        setting.binding!!.llFinger.performClick()
        // Answers the prompt opened by the finger-row click; the test then waits for the success
        // toast and checks that the switch is on.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        idleUntil { ShadowToast.getTextOfLatestToast() == "开启指纹登录成功" }
        assertTrue(setting.binding!!.switchFinger.isChecked)
        // Clears the user info and the app token to log out locally. The stored biometric user key
        // and the server's quick-login record stay, and openQuickLogin() needs both.
        UserInfoManager.saveUserInfo(null)
        AuthTokenStore.saveToken(null, AuthTokenStore.getAppTokenKey())
        return user.userKey!!
    }

    private fun openQuickLogin(): PActivityQuickLogin {
        val next = startLoggedOut()
        assertEquals(PActivityQuickLogin::class.java.name, next.component?.className)
        // windowFocusChanged(true) gives the screen window focus after setup, before the test
        // answers the biometric prompt.
        return Robolectric.buildActivity(PActivityQuickLogin::class.java, next).setup().windowFocusChanged(true).get()
    }

    @Test
    fun quickLoginTurnedOnInTheSettingLogsBackInFromTheStart() {
        val userKey = turnOn()
        assertEquals(userKey, getSpf().getString("spf_biometric_userkey"))

        val quick = openQuickLogin()
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        idleUntil { quick.isFinishing }

        assertEquals(userKey, UserInfoManager.getUserInfo()?.userKey)
        // The auth token saved by the quick login must name a session the server holds for the
        // same user key.
        assertEquals(userKey, server.sessions[AuthTokenStore.getToken(AuthTokenStore.getAuthTokenKey())])
        assertEquals(LMainActivity::class.java.name, nextStarted().component?.className)
    }

    @Test
    fun aQuickLoginTheServerNoLongerKnowsFallsBackToTheAccountLogin() {
        turnOn()
        // Removes the server's record while the device keeps its user key, so the prompt passes
        // but the login fails: the expired toast shows, LoginActivity starts and the quick screen
        // stays open.
        server.quickLogins.clear()
        val quick = openQuickLogin()
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        idleUntil { ShadowToast.getTextOfLatestToast() == "指纹登录已失效，请使用账号登录" }
        assertEquals(LoginActivity::class.java.name, nextStarted().component?.className)
        assertNull(UserInfoManager.getUserInfo())
        assertFalse(quick.isFinishing)
    }

    @Test
    fun aDeviceWhoseBiometricIsGoneDropsItsQuickLogin() {
        turnOn()
        // After turnOn() the device reports no enrolled biometric, and merely opening the quick
        // login, with no prompt answered, deletes the quick login on the server and on the device.
        biometricEnrolled(false)
        openQuickLogin()
        // Waits until the delete request has been recorded and the server holds no quick logins.
        idleUntil { server.calls.any { it.path == "wwyy/fun/fingerOrFace/delete" } && server.quickLogins.isEmpty() }
        assertNull(getSpf().getString("spf_biometric_userkey"))
        // The delete is expected to be the last recorded call and to carry force=0.
        assertEquals("0", server.calls.last().params["force"])
    }

    @Test
    fun theSettingTurnsItOffAndKeepsOneAccountPerDevice() {
        // The first user's key is the one stored on the device. After a second loginAs(), the new
        // account's finger-row click only shows the other-account tip, and the stored key stays
        // the first one.
        val first = turnOn()
        loginAs()
        ARouterUtil.toQuickLoginSetting()
        val other = Robolectric.buildActivity(ActivityQuickSetting::class.java, nextStarted()).setup().get()
        other.binding!!.llFinger.performClick()
        assertTrue(other.binding!!.tvTip.text.contains("本机已存在另一账号设置了指纹登录"))
        assertEquals(first, getSpf().getString("spf_biometric_userkey"))

        // Turns the logged-in user back into the first account, both in the local user info and in
        // the server's session for the app token, so the setting opens with the switch on.
        UserInfoManager.saveUserInfo(UserInfoManager.getUserInfo()!!.apply { userKey = first })
        server.sessions[AuthTokenStore.getToken(AuthTokenStore.getAppTokenKey())!!] = first
        ARouterUtil.toQuickLoginSetting()
        val own = Robolectric.buildActivity(ActivityQuickSetting::class.java, nextStarted()).setup().get()
        assertTrue(own.binding!!.switchFinger.isChecked)
        // Clicking the row while it is on turns quick login off: the stored key is removed and the
        // server keeps no quick login.
        own.binding!!.llFinger.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "已关闭指纹登录" }
        assertFalse(own.binding!!.switchFinger.isChecked)
        assertNull(getSpf().getString("spf_biometric_userkey"))
        assertTrue(server.quickLogins.isEmpty())
    }
}
