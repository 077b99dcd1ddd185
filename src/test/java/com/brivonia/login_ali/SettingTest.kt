/*
 * Exercises the account settings screens against the fake server. Each test logs a fresh user in
 * with loginAs(), usually with a number from newNumber(), and opens screens by route or by click.
 * start() builds each started intent after checking its class. Results are checked on both sides:
 * in the server's records of users, sessions, SMS codes, WeChat links, MQTT subscriptions and
 * uploads, and in UserInfoManager. There is no setUp; fresh numbers keep the tests apart, and
 * tearDown closes screens after each test.
 */
package com.brivonia.login_ali

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.brivonia.apistub.ApiServer
import com.brivonia.apistub.AppRelease
import com.brivonia.apistub.main
import com.brivonia.apistub.setting
import com.brivonia.apistub.wechatAuthorize
import com.brivonia.listener.TestServer.closeScreens
import com.brivonia.listener.TestServer.idleUntil
import com.brivonia.listener.TestServer.loginAs
import com.brivonia.listener.TestServer.server
import com.brivonia.listener.wxapi.WXEntryActivity
import com.brivonia.listener.wxapi.fromWeChat
import com.brivonia.login_ali.setting.BindPhoneActivity
import com.brivonia.login_ali.setting.ChangeNameActivity
import com.brivonia.login_ali.setting.ChangePhoneStep1
import com.brivonia.login_ali.setting.ChangePhoneStep2
import com.brivonia.login_ali.setting.ChangePhoneStep3
import com.brivonia.login_ali.setting.PActivitySetting
import com.brivonia.login_ali.setting.SettingActivity
import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.utils.isLogin
import com.melrenia.des.widget.dialog.DialogLoginOut
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.yalantis.ucrop.UCropActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** A phone number no other test uses. */
    private fun newNumber() = "13" + (System.nanoTime() % 1_000_000_000).toString().padStart(9, '0')

    /**
     * Waits for and then removes the next started intent, so each call returns the next screen in
     * order.
     */
    private fun nextStarted(): Intent {
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    /** The screen a route of the app opens, as ARouter starts it. */
    private fun open(path: String): Intent {
        // Drains intents already queued by earlier screens, so nextStarted() below returns the one
        // this route starts; nextStartedActivity removes an intent on each read, so the loop needs
        // no body.
        while (shadowOf(app).nextStartedActivity != null) Unit
        // Starts the route's activity from the application context; Robolectric only records the
        // intent, and start() builds the activity later.
        ARouter.getInstance().build(path).navigation(app)
        return nextStarted()
    }

    /** Screens left open must not take the next test's WeChat answers. */
    @After
    fun tearDown() = closeScreens()

    private inline fun <reified A : FragmentActivity> start(intent: Intent): A {
        // Checks the started class before building, so a wrong screen fails here by name rather
        // than at the cast of the result.
        assertEquals(A::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(A::class.java, intent).setup().get()
    }

    private fun settings(): SettingActivity = start(open("/login/set"))

    /**
     * All session tokens the server maps to this user's key; the set is empty once logout has
     * ended them.
     */
    private fun sessionOf(user: ApiServer.User) = server.sessions.filterValues { it == user.userKey }.keys

    private fun confirmLogout(activity: FragmentActivity) {
        // Waits until the logout dialog fragment has created its view, because the confirm button
        // is looked up inside that view.
        idleUntil { activity.supportFragmentManager.fragments.any { it is DialogLoginOut && it.view != null } }
        activity.supportFragmentManager.fragments.first { it is DialogLoginOut }
            .requireView().findViewById<View>(R.id.tv_login_out_confirm)!!.performClick()
    }

    @Test
    fun settingsShowTheAccountAndLogoutEndsTheSession() {
        val phone = newNumber()
        // getValue fails if the returned key is unknown to the server; the server's own User
        // record is kept so changes stored on the server can be checked.
        val user = server.users.getValue(loginAs(phone).userKey!!)
        val settings = settings()
        // The shown number keeps the first three and the last four digits, for example 13012345678
        // shows as 130****5678.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), settings.binding!!.tvMobile.text.toString())
        assertEquals("未绑定", settings.binding!!.tvWechat.text.toString())

        settings.binding!!.tvLogout.performClick()
        confirmLogout(settings)
        idleUntil { settings.isFinishing }
        assertTrue(sessionOf(user).isEmpty())
        assertFalse(isLogin())
    }

    @Test
    fun professionalSettingsOfferANewerReleaseAndLogOutToTheLogin() {
        // A release built with Long.MAX_VALUE is expected to count as newer than the installed
        // build; it is reset to null once the tip shows, so it does not carry on into later tests.
        server.main.latestRelease = AppRelease(Long.MAX_VALUE, "9.9.9")
        val phone = newNumber()
        val user = server.users.getValue(loginAs(phone).userKey!!)
        val settings: PActivitySetting = start(open("/login/set_P"))
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), settings.binding!!.tvSettingPhone.text.toString())
        idleUntil { settings.binding!!.tvSettingVersion.text.endsWith("有新版") }
        server.main.latestRelease = null

        settings.binding!!.tvSettingLogout.performClick()
        confirmLogout(settings)
        idleUntil { sessionOf(user).isEmpty() && !isLogin() }
        // After logout the professional settings start LoginActivity; the plain settings in the
        // first test only finish.
        assertEquals(com.brivonia.login_ali.login.LoginActivity::class.java.name, nextStarted().component?.className)
    }

    @Test
    fun nicknameIsChangedOnTheServerAndKept() {
        val user = server.users.getValue(loginAs(newNumber()).userKey!!)
        settings().binding!!.relNickname.performClick()
        val change: ChangeNameActivity = start(nextStarted())
        change.binding!!.etNickname.setText("新名字")
        // Saving is done with the navigation bar's right button.
        change.getNavigationBar()!!.tvNavbarRight.performClick()
        idleUntil { change.isFinishing }
        assertEquals("新名字", user.nickname)
        assertEquals("新名字", UserInfoManager.getUserInfo()?.nickname)
    }

    /** The old number's check: the code sent to it opens the new number's step, a wrong one does not. */
    private fun passOldNumber(old: String, code: (String) -> String): ChangePhoneStep2 {
        settings().binding!!.relMobile.performClick()
        val step1: ChangePhoneStep1 = start(nextStarted())
        step1.findViewById<View>(R.id.tv_change_phone)!!.performClick()
        val step2: ChangePhoneStep2 = start(nextStarted())
        // soure is 0 on the step that checks the old number; the later bind step shows 1.
        assertEquals(0, step2.soure)
        // Takes the code the server recorded for the old number and passes it through code(), so a
        // test can send it unchanged or altered.
        step2.binding!!.e.setText(code(server.smsCodes[old]!!))
        step2.binding!!.d.performClick()
        return step2
    }

    @Test
    fun boundPhoneIsChangedAfterTheOldNumbersCode() {
        val old = newNumber()
        val new = newNumber()
        val user = server.users.getValue(loginAs(old).userKey!!)
        passOldNumber(old) { it }
        // A correct code starts step 3, where the new number is entered; its confirm starts
        // ChangePhoneStep2 again, this time for the new number.
        val step3: ChangePhoneStep3 = start(nextStarted())
        step3.binding!!.b.setText(new)
        step3.binding!!.c.performClick()
        val bind: ChangePhoneStep2 = start(nextStarted())
        assertEquals(1, bind.soure)
        bind.binding!!.e.setText(server.smsCodes[new]!!)
        bind.binding!!.d.performClick()

        // After the new number's code the flow returns to SettingActivity, and both the server and
        // the local user hold the new number.
        assertEquals(SettingActivity::class.java.name, nextStarted().component?.className)
        assertEquals(new, user.mobile)
        assertEquals(new, UserInfoManager.getUserInfo()?.mobile)
    }

    @Test
    fun aWrongCodeForTheOldNumberStopsTheChange() {
        val old = newNumber()
        val user = server.users.getValue(loginAs(old).userKey!!)
        // Always sends a code different from the real one: 1234, or 4321 if the real code is 1234.
        passOldNumber(old) { if (it == "1234") "4321" else "1234" }
        idleUntil { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        // No step 3 is started, and the server keeps the old number.
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(old, user.mobile)
    }

    @Test
    fun aCodeThatIsNotSentOpensNoCodeStep() {
        val old = newNumber()
        val taken = newNumber()
        // taken is logged in first so that it belongs to another account; old is logged in last
        // and becomes the current user.
        loginAs(taken)
        loginAs(old)
        settings().binding!!.relMobile.performClick()
        val step1: ChangePhoneStep1 = start(nextStarted())
        // While maintenance is on, the step-1 click shows the maintenance toast and opens no code
        // step. The finally block turns maintenance off even when the wait fails, so the rest of
        // the test and later tests reach a working server.
        server.maintenance = true
        try {
            step1.findViewById<View>(R.id.tv_change_phone)!!.performClick()
            idleUntil { ShadowToast.getTextOfLatestToast() == "服务维护中，请稍后再试" }
        } finally {
            server.maintenance = false
        }
        assertNull(shadowOf(app).nextStartedActivity)

        passOldNumber(old) { it }
        val step3: ChangePhoneStep3 = start(nextStarted())
        step3.binding!!.b.setText(taken)
        step3.binding!!.c.performClick()
        // The number taken by the other account is refused at step 3, and no next step opens.
        idleUntil { ShadowToast.getTextOfLatestToast() == "该手机号已绑定其他账号" }
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aUserWithoutPhoneBindsOne() {
        val user = server.users.getValue(loginAs().userKey!!)
        val settings = settings()
        // A user from loginAs() with no number shows as unbound, and the mobile row opens
        // BindPhoneActivity rather than the change flow.
        assertEquals("未绑定", settings.binding!!.tvMobile.text.toString())
        settings.binding!!.relMobile.performClick()
        val bind: BindPhoneActivity = start(nextStarted())
        val phone = newNumber()
        bind.binding!!.etPhone.setText(phone)
        bind.binding!!.tvGetCode.performClick()
        // Waits for the server to record the code sent to the new number before that code is
        // typed.
        idleUntil { server.smsCodes[phone] != null }
        bind.binding!!.etCode.setText(server.smsCodes[phone])
        assertEquals("我已阅读并同意《用户协议》《隐私政策》", bind.binding!!.tvAgreement.text.toString())
        // Clicking the agreement text is expected to tick the agreement, so the confirm that
        // follows can bind the number.
        bind.binding!!.tvAgreement.performClick()
        bind.binding!!.tvConfirm.performClick()
        idleUntil { bind.isFinishing }
        // The bind screen finishes with result code 121 for its caller.
        assertEquals(121, shadowOf(bind).resultCode)
        assertEquals(phone, user.mobile)
        assertEquals(phone, UserInfoManager.getUserInfo()?.mobile)
        // With a phone the user gets the live connection.
        idleUntil { server.mqtt.subscriptions[server.mqtt.clientIdOf(user.userKey, "1")].orEmpty().isNotEmpty() }
        // Closes the MQTT connection opened after the binding so it does not outlive the test.
        ARouterUtil.getMqttProvider()?.closeMQTT(true)
    }

    @Test
    fun aNumberOfAnotherAccountIsRefusedWithTheServersMessage() {
        val taken = newNumber()
        loginAs(taken)
        val user = server.users.getValue(loginAs().userKey!!)
        val bind: BindPhoneActivity = start(open("/login/bindPhone"))
        bind.binding!!.etPhone.setText(taken)
        bind.binding!!.tvGetCode.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "该手机号已绑定其他账号" }
        // After the refusal, the code button shows its starting text again and the server user's
        // mobile stays empty.
        assertEquals("获取验证码", bind.binding!!.tvGetCode.text.toString())
        assertEquals("", user.mobile)
    }

    @Test
    fun weChatIsBoundWithWeChatsAnswerAndUnboundAgain() {
        val bean = loginAs(newNumber())
        // An account of the phone-code login: the server gives those type 99.
        server.users.getValue(bean.userKey!!).userType = "99"
        val settings = settings()
        settings.binding!!.relWechat.performClick()
        // The server hands out a code tied to this openid. The answer carries state 3 here for
        // binding; the WeChat login test sends 2.
        val code = server.wechatAuthorize("openid-" + bean.userKey)
        val answer = SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; this.code = code; state = "3" }
        // The answer reaches the app through WXEntryActivity, built as WeChat would start it, and
        // not through the settings screen.
        Robolectric.buildActivity(WXEntryActivity::class.java, fromWeChat(answer, ConstantsAPI.COMMAND_SENDAUTH)).setup()
        idleUntil { ShadowToast.getTextOfLatestToast() == "绑定成功" }
        assertEquals(bean.userKey, server.loginAuth.wechatUsers["openid-" + bean.userKey])
        idleUntil { settings.binding!!.tvWechat.text.toString() == "微******n" }

        settings.binding!!.relWechat.performClick()
        // The second click on the WeChat row opens a popup, and its unbind entry removes the
        // server's openid link.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tv_unbind)!!.performClick()
        idleUntil { settings.binding!!.tvWechat.text.toString() == "未绑定" }
        assertNull(server.loginAuth.wechatUsers["openid-" + bean.userKey])
    }

    @Test
    fun anAlbumPictureIsCroppedCompressedUploadedAndMadeTheAvatar() {
        val user = server.users.getValue(loginAs(newNumber()).userKey!!)
        val settings = settings()
        // Granted before the avatar click, because the album entry is expected to start the picker
        // directly.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES")
        settings.binding!!.relAvatar.performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tv_album)!!.performClick()
        val pick = shadowOf(settings).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // A real PNG from the app's resources is copied into the cache to serve as the picked
        // picture.
        val picture = File(settings.cacheDir, "me.png").apply { writeBytes(File("src/main/res/mipmap/icon_def_avatar.png").readBytes()) }
        // Returns the file as the picker's result; the settings screen then starts the cropper for
        // a result.
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))

        val crop = shadowOf(settings).nextStartedActivityForResult
        val cropper = Robolectric.buildActivity(UCropActivity::class.java, crop.intent).setup().get()
        // Passes the cropper's own result code and intent back, so the settings screen receives
        // the cropped file as it would on a device.
        shadowOf(settings).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
        idleUntil { user.avatar != null }
        // The uploaded avatar keeps the picked file's name.
        assertTrue(user.avatar!!.endsWith("me.png"))
        idleUntil { UserInfoManager.getUserInfo()?.avatar == user.avatar }
    }

    @Test
    fun aNewerReleaseIsOfferedAndTheLogTheServerAsksForIsSent() {
        server.main.latestRelease = AppRelease(Long.MAX_VALUE, "9.9.9")
        val user = server.users.getValue(loginAs(newNumber()).userKey!!)
        val settings = settings()
        idleUntil { settings.binding!!.tvVersion.text.endsWith("有新版") }
        server.main.latestRelease = null

        // A long press on the version row asks the server whether a log is wanted; with no request
        // for this user, it shows the no-log toast.
        settings.binding!!.relVersion.performLongClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "无日志提交，谢谢！" }

        val log = File(app.filesDir, "logs/app.log").apply { parentFile!!.mkdirs(); writeText("log of ${user.userKey}") }
        // Once the server asks for this user's log at this path, the next long press uploads that
        // file.
        server.setting.logRequests[user.userKey] = "logs/app.log"
        settings.binding!!.relVersion.performLongClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "日志提交成功" }
        // Checked by content, because the test does not know the key the upload is stored under.
        assertTrue(server.community.uploads.values.any { it.contentEquals(log.readBytes()) })
    }
}
