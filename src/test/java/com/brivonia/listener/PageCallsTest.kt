/*
 * Plays a page's calls on the "android" bridge object: WeChat login and bind, a subscribe message,
 * picture and link sharing, a text popup, saving a picture and calendar reminders. Each test opens
 * a WebPage, calls a JavaScriptinterface method with a JSON string whose params field is itself a
 * JSON-encoded string, and then plays the outside party: WeChat's answer through a WXEntryActivity
 * built by fromWeChat, a dialog click or a permission result. Each test then checks the script the
 * app ran back (page.answer) along with what reached the test server, the content resolver or the
 * screen. setUp leaves no stored user and no app token, so each test starts logged out unless it
 * logs in through TestServer.loginAs.
 */
package com.brivonia.listener

import android.Manifest.permission.READ_CALENDAR
import android.Manifest.permission.WRITE_CALENDAR
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import android.provider.CalendarContract.Reminders
import android.widget.TextView
import com.brivonia.apistub.wechatAuthorize
import com.brivonia.apistub.wechatSubscribeGrant
import com.brivonia.listener.TestServer.closeScreens
import com.brivonia.listener.TestServer.idleUntil
import com.brivonia.listener.TestServer.server
import com.brivonia.listener.ui.LH5Fragment
import com.brivonia.listener.wxapi.WXEntryActivity
import com.brivonia.listener.wxapi.fromWeChat
import com.kdegrupo.kcr.baselibs.databinding.DialogTextBinding
import com.melrenia.des.common.AuthTokenStore
import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.common.arouter.ARouterUtil
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboCursor
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The calls a page makes on the "android" object the app gives it, each answered as the page asked. */
@RunWith(RobolectricTestRunner::class)
class PageCallsTest {
    /**
     * A getter, so it always returns the application of the test currently running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server.maintenance = false
        server.calls.clear()
        // No stored user and no app token, so a login or bind in one test cannot leak into
        // another.
        UserInfoManager.saveUserInfo(null)
        AuthTokenStore.saveToken(null, AuthTokenStore.getAppTokenKey())
    }

    @After
    fun tearDown() {
        // Screens close first and their requests settle; only then is the MQTT provider closed,
        // since a page's user-info call can start it.
        closeScreens()
        ARouterUtil.getMqttProvider()?.closeMQTT(true)
    }

    /** WeChat's answer, as WeChat sends it to the app. */
    private fun weChatAnswers(resp: BaseResp, command: Int) {
        // Building and setting up WXEntryActivity with this intent delivers resp to the app as if
        // WeChat had returned it.
        Robolectric.buildActivity(WXEntryActivity::class.java, fromWeChat(resp, command)).setup()
    }

    @Test
    fun aPagesWeChatLoginAndBindTakeWeChatsAnswer() {
        // An auth token, unique within the run, as the splash stores one before any login.
        AuthTokenStore.saveToken("auth-" + System.nanoTime(), AuthTokenStore.getAuthTokenKey())
        WebPage().use { page ->
            page.js.wwyyWechatLogin("""{"callback":"onLogin"}""")
            // The server issues a code that it will exchange for the openid "openid-page".
            val code = server.wechatAuthorize("openid-page")
            // State "4" is the one this answer carries for the page's login; the bind below uses
            // "5", and the login screen uses "2".
            weChatAnswers(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; state = "4"; this.code = code }, ConstantsAPI.COMMAND_SENDAUTH)
            idleUntil { page.answer == "javascript:onLogin({\"enable\":true})" }
            // The stored user is the one the server created for that openid, so the code went
            // through the server's login.
            assertEquals(server.loginAuth.wechatUsers["openid-page"], UserInfoManager.getUserInfo()?.userKey)
        }

        // Cleared so that the count at the end covers only the bind.
        server.calls.clear()
        // A random 11-digit number: "137" plus 8 digits from 10000000..99999999.
        val me = TestServer.loginAs("137" + (10000000..99999999).random())
        WebPage().use { page ->
            page.js.wwyyBindWechat("""{"callback":"onBind"}""")
            // An answer to another screen's request (the login screen's state 2) is not the page's.
            weChatAnswers(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; state = "2"; code = "x" }, ConstantsAPI.COMMAND_SENDAUTH)
            val code = server.wechatAuthorize("openid-bind")
            // Only this state-5 answer belongs to the bind; the state-2 answer just before is
            // ignored.
            weChatAnswers(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; state = "5"; this.code = code }, ConstantsAPI.COMMAND_SENDAUTH)
            idleUntil { page.answer == "javascript:onBind({\"enable\":true})" }
            assertEquals(me.userKey, server.loginAuth.wechatUsers["openid-bind"])
            // Binding links the openid to the logged-in user without calling the WeChat login
            // endpoint.
            assertEquals(0, server.calls.count { it.path == "wwyy/article/weChatLoginApp" })
        }
    }

    @Test
    fun aSubscribeMessageTheUserAcceptsInWeChatIsSentByTheServer() {
        TestServer.loginAs("137" + (10000000..99999999).random())
        WebPage().use { page ->
            page.js.wwyySubscribeWechat("""{"params":"{\"scene\":\"1000\",\"templateId\":\"tpl-1\",\"url\":\"https://h5/qr.png\"}","callback":"onSub"}""")
            // The server records that the user granted template tpl-1 in scene 1000, so the send
            // it is later asked to make can go through.
            server.wechatSubscribeGrant("openid-s", "tpl-1", "1000")
            // WeChat hands a subscribe answer on as a message to show, its answer in the message's ext.
            val accepted = ShowMessageFromWX.Req().apply {
                message = WXMediaMessage().apply {
                    messageExt = "weixin://sub?wx_internal_resptype=subscribemessage&ret=0&openid=openid-s&template_id=tpl-1&scene=1000&action=confirm"
                }
            }
            // fromWeChat needs a response only for the command; the message itself is written into
            // the intent's extras by the Req's toBundle.
            val intent = fromWeChat(SendAuth.Resp(), ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX).putExtras(Bundle().also { accepted.toBundle(it) })
            Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup()
            idleUntil { page.answer == "javascript:onSub({\"enable\":true})" }
            // The server sent the message to the openid with the template and the url from the
            // page's params.
            assertEquals(listOf("openid-s", "tpl-1", "https://h5/qr.png"), server.loginAuth.subscribeMessages.last())
        }
    }

    @Test
    fun aSharedPictureAndASharedLinkGoToWeChatAndThePageHearsTheOutcome() {
        WebPage().use { page ->
            page.js.wwyySharePicture("""{"params":"{\"url\":\"data:image/png;base64,$PNG\",\"type\":\"2\"}","callback":"onPic"}""")
            idleUntil { page.answer?.startsWith("javascript:onPic") == true }
            // This answer passes a quoted JSON string, not the object form the other callbacks
            // use.
            assertEquals("javascript:onPic('{\"shareType\":\"2\"}')", page.answer)

            page.js.wwyyWechatShare("""{"params":"{\"url\":\"https://h5/a\",\"title\":\"文章\"}","callback":"onLink"}""")
            // Runs the looper so the share chooser dialog is showing before it is clicked.
            ShadowLooper.idleMainLooper()
            // Picks the second item of the chooser; the answer below carries shareType "2".
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
            // WeChat's success answer to the share is what makes the app answer the page.
            weChatAnswers(SendMessageToWX.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK }, ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX)
            idleUntil { page.answer == "javascript:onLink({\"enable\":true,\"shareType\":\"2\"})" }
        }
    }

    @Test
    fun aTextPopupShowsAndAPictureIsSavedToTheAlbum() {
        WebPage().use { page ->
            page.js.wwyyShowText("""{"params":"{\"title\":\"须知\",\"text\":\"<b>准时</b>上线\",\"supportHtml\":true,\"imgurls\":\"a.png,b.png\"}"}""")
            ShadowLooper.idleMainLooper()
            // The text is shown in a popup window rather than a dialog, hence the latest popup of
            // the app's shadow.
            val pop = shadowOf(app).latestPopupWindow
            assertTrue(pop.isShowing)
            val text = DialogTextBinding.bind(pop.contentView)
            assertEquals("须知", text.tvTitle.text.toString())
            // The markup is gone from the displayed text, leaving only its characters.
            assertEquals("准时上线", text.tvContent.text.toString())
            assertEquals(2, text.recyclerPics.adapter!!.itemCount)

            // The picture is served from the test server's media path, so the download succeeds.
            page.js.wwyySavePicture("""{"params":"{\"url\":\"${server.url}media/a.png\"}","callback":"onSaved"}""")
            idleUntil { page.answer == "javascript:onSaved({\"enable\":true})" }
        }
    }

    @Test
    fun calendarEntriesGoToThePhonesCalendarOnlyWithItsPermission() {
        val resolver = shadowOf(app.contentResolver)
        // The phone's calendar that the user may write to.
        resolver.setCursor(Calendars.CONTENT_URI, RoboCursor().apply { setColumnNames(listOf(Calendars._ID)); setResults(arrayOf(arrayOf<Any>(7L))) })
        shadowOf(app).grantPermissions(READ_CALENDAR, WRITE_CALENDAR)
        // Starts one hour from now; the end is 1_800_000 ms, 30 minutes, later.
        val start = System.currentTimeMillis() + 3_600_000
        WebPage().use { page ->
            page.js.wwyySetCalendarRemind("""{"params":"{\"title\":\"直播\",\"startTime\":$start,\"endTime\":${start + 1_800_000},\"remindTime\":10}","callback":"onRemind"}""")
            idleUntil { page.answer == "javascript:onRemind({\"enable\":true})" }
            val event = resolver.insertStatements.single { it.uri == Events.CONTENT_URI }.contentValues
            assertEquals(7L, event.getAsLong(Events.CALENDAR_ID))
            assertEquals("直播", event.getAsString(Events.TITLE))
            assertEquals(start, event.getAsLong(Events.DTSTART))
            assertEquals(start + 1_800_000, event.getAsLong(Events.DTEND))
            // remindTime 10 becomes a reminder row of 10 minutes.
            assertEquals(10, resolver.insertStatements.single { it.uri == Reminders.CONTENT_URI }.contentValues.getAsInteger(Reminders.MINUTES))

            // Revoked so that the next call has to ask for the permissions.
            shadowOf(app).denyPermissions(READ_CALENDAR, WRITE_CALENDAR)
            page.js.wwyyAddPhoneCalendar("""{"params":"{\"title\":\"预约\",\"startTime\":$start}","callback":"onAdd"}""")
            val activity = page.controller.get()
            val request = shadowOf(activity).lastRequestedPermission
            // Two results, one for each of the two calendar permissions, both denied, as if the
            // user refused the prompt.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(2) { PackageManager.PERMISSION_DENIED })
            idleUntil { page.answer == "javascript:onAdd({\"enable\":false})" }
            assertEquals("请给相应权限，方可操作", ShadowToast.getTextOfLatestToast())
            // Still the single event from the first call; the refused request inserted nothing.
            assertEquals(1, resolver.insertStatements.count { it.uri == Events.CONTENT_URI })
        }
    }

    private companion object {
        /** A 1x1 PNG. */
        const val PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="
    }
}
