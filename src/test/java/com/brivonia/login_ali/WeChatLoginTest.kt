/*
 * Tests WeChat login from the app's start. openWeChatLogin() agrees to the privacy dialog and
 * builds the screen the login route starts as WeChatActivity. weChatAnswers() delivers a SendAuth
 * response through WXEntryActivity, the way WeChat would. setUp clears the calls, the user and the
 * app token, and stores a new auth token each time; tearDown closes screens so an open one cannot
 * take a later test's answer. The tests cover the agreement gate, a denied authorization, and a
 * successful login whose user key the server links to the openid.
 */
package com.brivonia.login_ali

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.brivonia.listener.LSplashInitActivity
import com.brivonia.listener.TestServer.closeScreens
import com.brivonia.listener.TestServer.idleUntil
import com.brivonia.listener.TestServer.server
import com.brivonia.listener.wxapi.WXEntryActivity
import com.brivonia.listener.wxapi.fromWeChat
import com.brivonia.apistub.wechatAuthorize
import com.brivonia.login_ali.login.WeChatActivity
import com.melrenia.des.common.AuthTokenStore
import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.widget.dialog.PrivacyDialog
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WeChatLoginTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server.calls.clear()
        UserInfoManager.saveUserInfo(null)
        AuthTokenStore.saveToken(null, AuthTokenStore.getAppTokenKey())
        // Each test stores a different auth token, because nanoTime changes between tests.
        AuthTokenStore.saveToken("auth-" + System.nanoTime(), AuthTokenStore.getAuthTokenKey())
    }

    /** Screens left open must not take the next test's WeChat answers. */
    @After
    fun tearDown() = closeScreens()

    /** From the app's start: splash, privacy agreed; without a SIM the login route opens the talk login. */
    private fun openWeChatLogin(): WeChatActivity {
        Robolectric.buildActivity(LSplashInitActivity::class.java).setup()
        idleUntil { ShadowDialog.getLatestDialog() is PrivacyDialog }
        ShadowDialog.getLatestDialog().findViewById<View>(com.kdegrupo.kcr.baselibs.R.id.tv_privacy_agree)!!.performClick()
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        // The started intent is built as WeChatActivity without first checking its class.
        return Robolectric.buildActivity(WeChatActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    /** WeChat's answer to the auth request, as WeChat sends it to the app. */
    private fun weChatAnswers(resp: SendAuth.Resp) {
        Robolectric.buildActivity(WXEntryActivity::class.java, fromWeChat(resp, ConstantsAPI.COMMAND_SENDAUTH)).setup()
    }

    @Test
    fun weChatLoginLogsTheWeChatUserIn() {
        val screen = openWeChatLogin()
        // The agreement must be ticked before the login click sends the auth request.
        screen.findViewById<View>(R.id.iv_wechat_agree)!!.performClick()
        screen.findViewById<View>(R.id.ll_wechat_login)!!.performClick()
        weChatAnswers(SendAuth.Resp().apply {
            // These tests send state 2 for login; the code comes from the server stub for
            // openid-amy, and the server links that openid to the user who gets logged in.
            errCode = BaseResp.ErrCode.ERR_OK; state = "2"; code = server.wechatAuthorize("openid-amy")
        })
        idleUntil { screen.isFinishing }
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
        val user = UserInfoManager.getUserInfo()!!
        assertEquals(user.userKey, server.loginAuth.wechatUsers["openid-amy"])
    }

    @Test
    fun withoutTheAgreementOrWhenWeChatDeniesNobodyIsLoggedIn() {
        val screen = openWeChatLogin()
        // Without the agreement, the click only shows the agreement toast.
        screen.findViewById<View>(R.id.ll_wechat_login)!!.performClick()
        assertEquals("请阅读并同意 使用协议 和 隐私政策", ShadowToast.getTextOfLatestToast())

        screen.findViewById<View>(R.id.iv_wechat_agree)!!.performClick()
        screen.findViewById<View>(R.id.ll_wechat_login)!!.performClick()
        weChatAnswers(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_AUTH_DENIED; state = "2" })
        // Runs the posted handling of the answer before its toast is checked.
        ShadowLooper.idleMainLooper()
        assertEquals("不同意授权", ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)
        assertNull(UserInfoManager.getUserInfo())
        // A denied answer sends no WeChat login request to the server.
        assertEquals(0, server.calls.count { it.path == "wwyy/article/weChatLoginApp" })
    }
}
