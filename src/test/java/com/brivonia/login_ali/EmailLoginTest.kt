package com.brivonia.login_ali

import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.brivonia.listener.TestServer.closeScreens
import com.brivonia.listener.TestServer.idleUntil
import com.brivonia.listener.TestServer.server
import com.brivonia.login_ali.login.LoginActivity
import com.brivonia.login_ali.login.email.EmailActivity
import com.brivonia.login_ali.login.email.EmailRegisterActivity
import com.melrenia.des.common.AuthTokenStore
import com.melrenia.des.common.UserInfoManager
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
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class EmailLoginTest {
    /** Screens left open must not reach the next test. */
    @After
    fun tearDown() = closeScreens()

    @Before
    fun setUp() {
        server.calls.clear()
        UserInfoManager.saveUserInfo(null)
        AuthTokenStore.saveToken(null, AuthTokenStore.getAppTokenKey())
        AuthTokenStore.saveToken("auth-" + System.nanoTime(), AuthTokenStore.getAuthTokenKey())
    }

    /** The screen a route opens, started with the intent ARouter hands to Android. */
    private fun <T : android.app.Activity> open(path: String, type: Class<T>): T {
        check(server.port > 0) // starts the API stand-in and points the app at it
        ARouter.getInstance().build(path).navigation(RuntimeEnvironment.getApplication())
        idleUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        val intent: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun registerConfirmByMailThenLogIn() {
        val register = open("/login/LogingEmailRegister", EmailRegisterActivity::class.java)
        register.binding!!.etEmail.setText("amy@example.com")
        register.binding!!.etPassword.setText("secret123")
        register.binding!!.cbAgreement.performClick()
        register.binding!!.tvSubmit.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "请到邮箱确认账号，即可注册成功" }
        // After registering, the app starts LoginActivity, which is taken from the queue here.
        assertEquals(LoginActivity::class.java.name, shadowOf(register.application).nextStartedActivity.component?.className)

        val login = open("/login/LogingEmail", EmailActivity::class.java)
        // A local function, so both login attempts make the same entries; the agreement is clicked
        // only when not yet selected, since it stays selected from the first attempt.
        fun logIn() {
            login.binding!!.etEmail.setText("amy@example.com")
            login.binding!!.etPassword.setText("secret123")
            if (!login.binding!!.ivAgree.isSelected) login.binding!!.ivAgree.performClick()
            login.binding!!.tvLogin.performClick()
        }
        logIn()
        idleUntil { ShadowToast.getTextOfLatestToast() == "请先到邮箱确认账号" }
        // An unconfirmed account must leave no saved user.
        assertNull(UserInfoManager.getUserInfo())

        // The user opens the link the mail carried.
        URL(server.login.mailLog.last { it.to == "amy@example.com" }.code).readText()
        Thread.sleep(600)
        logIn()
        // The login screen finishes itself on success, which marks the end of the request.
        idleUntil { login.isFinishing }
        assertEquals("amy@example.com", UserInfoManager.getUserInfo()?.email)
    }

    @Test
    fun passwordRulesAreCheckedBeforeAnyRequest() {
        val login = open("/login/LogingEmail", EmailActivity::class.java)
        login.binding!!.etEmail.setText("amy@example.com")
        // The rule asks for 8 to 30 characters with both letters and digits, so this 11-letter
        // password fails for lacking digits.
        login.binding!!.etPassword.setText("onlyletters")
        login.binding!!.ivAgree.performClick()
        login.binding!!.tvLogin.performClick()
        assertEquals("密码为8-30位，需包含字母和数字", ShadowToast.getTextOfLatestToast())
        // No email/login path in the call log shows the rule was applied in the app; the toast is
        // asserted without idling, so it is shown synchronously on the click.
        assertEquals(0, server.calls.count { it.path.contains("email/login") })
    }
}
