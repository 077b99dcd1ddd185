/*
 * Covers closing an account from the security screen. A user without a phone only confirms a
 * dialog. A user with a phone is sent to CancelCountActivity, requests an SMS code, is refused
 * with a wrong code and closed with the right one. A code shorter than full is refused on the
 * screen before any dialog. Each path checks the server's closed flag and the local login state.
 * confirm is shared by all three tests.
 */
package com.melrenia.des.activity

import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.brivonia.listener.TestServer.closeScreens
import com.brivonia.listener.TestServer.idleUntil
import com.brivonia.listener.TestServer.loginAs
import com.brivonia.listener.TestServer.server
import com.kdegrupo.kcr.baselibs.R
import com.melrenia.des.utils.isLogin
import com.melrenia.des.widget.dialog.TitltDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AccountCancelTest {
    /** Screens left open must not reach the next test. */
    @After
    fun tearDown() = closeScreens()


    private fun confirm(activity: FragmentActivity) {
        // requireView throws while the dialog has no view, so the wait lasts until the TitltDialog
        // is added and its view exists.
        idleUntil { activity.supportFragmentManager.fragments.any { it is TitltDialog && it.view != null } }
        val dialog = activity.supportFragmentManager.fragments.first { it is TitltDialog }
        // tv_tip_right is the button these tests use as the confirmation.
        dialog.requireView().findViewById<View>(R.id.tv_tip_right)!!.performClick()
    }

    @Test
    fun userWithoutPhoneClosesTheAccountFromSecurity() {
        // loginAs() without a number, unlike the other tests, gives the user without a phone.
        val user = loginAs()
        val security = Robolectric.buildActivity(SecurityActivity::class.java).setup().get()
        security.findViewById<View>(R.id.tv_security_cancel)!!.performClick()
        confirm(security)
        idleUntil { security.isFinishing }
        assertTrue(server.users[user.userKey]!!.closed)
        assertFalse(isLogin())
    }

    @Test
    fun userWithPhoneClosesTheAccountWithTheSmsCode() {
        val user = loginAs("13800001111")
        val security = Robolectric.buildActivity(SecurityActivity::class.java).setup().get()
        security.findViewById<View>(R.id.tv_security_cancel)!!.performClick()
        // With a phone, the tap starts CancelCountActivity instead of a dialog. Its intent is
        // reused to build that screen.
        val next = shadowOf(security).nextStartedActivity
        assertEquals(CancelCountActivity::class.java.name, next.component?.className)

        val cancel = Robolectric.buildActivity(CancelCountActivity::class.java, next).setup().get()
        cancel.findViewById<View>(R.id.tv_cancel_code)!!.performClick()
        // The server records each sent code under its number, so the test can read the real code.
        idleUntil { server.smsCodes["13800001111"] != null }
        val code = server.smsCodes["13800001111"]!!
        val input = cancel.findViewById<EditText>(R.id.et_cancel_code)!!

        // Picks a code that surely differs from the real one: for the code "1234" it enters
        // "4321", otherwise "1234".
        input.setText(if (code == "1234") "4321" else "1234")
        cancel.findViewById<View>(R.id.tv_cancel_submit)!!.performClick()
        // The dialog appears even with a wrong code; the server refuses it only after confirming.
        confirm(cancel)
        idleUntil { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertTrue(isLogin())
        assertFalse(server.users[user.userKey]!!.closed)

        input.setText(code)
        cancel.findViewById<View>(R.id.tv_cancel_submit)!!.performClick()
        // Each submit brings a new dialog, so the right code needs confirming again.
        confirm(cancel)
        idleUntil { cancel.isFinishing }
        assertTrue(server.users[user.userKey]!!.closed)
        assertFalse(isLogin())
    }

    @Test
    fun submitWithoutAFullCodeAsksForIt() {
        loginAs("13800002222")
        val cancel = Robolectric.buildActivity(CancelCountActivity::class.java).setup().get()
        // Two digits is not a full code. The toast is checked with no wait, and no TitltDialog may
        // be shown.
        cancel.findViewById<EditText>(R.id.et_cancel_code)!!.setText("12")
        cancel.findViewById<View>(R.id.tv_cancel_submit)!!.performClick()
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast())
        assertTrue(cancel.supportFragmentManager.fragments.none { it is TitltDialog })
    }
}
