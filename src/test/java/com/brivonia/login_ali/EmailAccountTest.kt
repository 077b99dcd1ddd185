package com.brivonia.login_ali

import android.app.Activity
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.brivonia.listener.TestServer.closeScreens
import com.brivonia.listener.TestServer.idleUntil
import com.brivonia.listener.TestServer.server
import com.brivonia.apistub.newUser
import com.brivonia.login_ali.login.email.EmailActivity
import com.brivonia.login_ali.login.email.EmailAuthPWActivity
import com.brivonia.login_ali.login.email.EmailBindActivity
import com.brivonia.login_ali.login.email.EmailChangePWActivity
import com.brivonia.login_ali.login.email.EmailSetPWActivity
import com.melrenia.des.common.AuthTokenStore
import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.common.model.UserInfoBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EmailAccountTest {
    /** Screens left open must not reach the next test. */
    @After
    fun tearDown() = closeScreens()

    @Before
    fun setUp() {
        // check fails the test at once if the server has no port.
        check(server.port > 0)
        UserInfoManager.saveUserInfo(null)
        AuthTokenStore.saveToken(null, AuthTokenStore.getAppTokenKey())
        // nanoTime makes the token differ per test, so a session mapped to one test's token is not
        // found by another.
        AuthTokenStore.saveToken("auth-" + System.nanoTime(), AuthTokenStore.getAuthTokenKey())
    }

    /** The next screen the app started, created from the intent it was started with. */
    private fun <T : Activity> next(type: Class<T>): T {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // peek leaves the intent queued; the next line takes it.
        idleUntil { app.peekNextStartedActivity() != null }
        val intent = app.nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun mailedCode(to: String): String {
        idleUntil { server.login.mailLog.any { it.to == to } }
        // last picks the newest mail to that address, so an earlier code sent to it is not used.
        return server.login.mailLog.last { it.to == to }.code
    }

    @Test
    fun forgottenPasswordIsResetWithTheMailedCode() {
        // The stored hash comes from the server's own hash function, so the final check compares
        // like with like.
        server.newUser().apply { email = "bob@example.com"; pswHash = server.login.hash("oldpass11") }
        // The route opens the email login through ARouter, as the app's own navigation does.
        ARouter.getInstance().build("/login/LogingEmail").navigation(RuntimeEnvironment.getApplication())
        next(EmailActivity::class.java).binding!!.tvForgetPsw.performClick()

        val change = next(EmailChangePWActivity::class.java)
        change.binding!!.etEmail.setText("bob@example.com")
        change.binding!!.tvSubmit.performClick()
        val auth = next(EmailAuthPWActivity::class.java)
        auth.binding!!.codeInput.setText(mailedCode("bob@example.com"))
        auth.binding!!.submit.performClick()
        val set = next(EmailSetPWActivity::class.java)
        set.binding!!.etPassword.setText("newpass22")
        set.binding!!.btnSubmit.performClick()

        next(EmailActivity::class.java)
        // The reset is checked on the server's record; single fails if the address belongs to more
        // than one user.
        assertEquals(server.login.hash("newpass22"), server.users.values.single { it.email == "bob@example.com" }.pswHash)
    }

    @Test
    fun anUnregisteredAddressIsBoundWithAPasswordAfterItsCode() {
        val user = server.newUser("13700000001")
        // Maps this test's auth token to the new user so the server treats the app as logged in as
        // them.
        server.sessions[AuthTokenStore.getToken(AuthTokenStore.getAuthTokenKey())!!] = user.userKey
        UserInfoManager.saveUserInfo(UserInfoBean().apply { userKey = user.userKey; mobile = user.mobile })

        ARouter.getInstance().build("/login/LogingEmailBind").navigation(RuntimeEnvironment.getApplication())
        val bind = next(EmailBindActivity::class.java)
        bind.binding!!.c.setText("carl@example.com")
        bind.binding!!.h.performClick()
        // The wait is for b to become visible after the click on h, together with the toast for an
        // unregistered address.
        idleUntil { bind.binding!!.b.visibility == View.VISIBLE }
        assertEquals("该邮箱未注册", ShadowToast.getTextOfLatestToast())
        bind.binding!!.b.setText("carlpass1")
        bind.binding!!.d.performClick()
        // Pauses 600 ms before h is clicked again; that second click leads to the code screen
        // opened next.
        Thread.sleep(600)
        bind.binding!!.h.performClick()

        val auth = next(EmailAuthPWActivity::class.java)
        auth.binding!!.codeInput.setText(mailedCode("carl@example.com"))
        auth.binding!!.submit.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "邮箱绑定成功" }
        // The bind is checked both in the app's saved user and in the server's record of that
        // user, including its password hash.
        assertEquals("carl@example.com", UserInfoManager.getUserInfo()?.email)
        assertEquals(server.login.hash("carlpass1"), user.pswHash)
        assertEquals("carl@example.com", user.email)
    }
}
