package com.brivonia.listener.ui

import android.content.Intent
import android.view.KeyEvent
import android.widget.TextView
import com.brivonia.apistub.AppRelease
import com.brivonia.apistub.main
import com.brivonia.listener.LSplashInitActivity
import com.brivonia.listener.R
import com.brivonia.listener.TestServer
import com.brivonia.listener.TestServer.closeScreens
import com.brivonia.listener.TestServer.idleUntil
import com.brivonia.listener.TestServer.server
import com.melrenia.des.common.AuthTokenStore
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.utils.getSpf
import com.melrenia.des.utils.toJson
import com.melrenia.des.widget.dialog.AppUpdatePop2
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /** Screens left open must not reach the next test. */
    @After
    fun tearDown() = closeScreens()

    @Before
    fun setUp() {
        // Each test starts with no latest release; the version test sets its own before opening
        // the screen.
        server.main.latestRelease = null
        // The privacy agreement was given on an earlier launch.
        getSpf().putBoolean("spf_agree", false).commit()
    }

    /** The splash of a logged-in user hands on to the main screen; it shows its tabs. */
    private fun openMain(): ActivityController<LMainActivity> {
        val splash = Robolectric.buildActivity(LSplashInitActivity::class.java).setup().get()
        val app = shadowOf(splash.application)
        var next: Intent? = null
        // The splash starts the main screen after asynchronous work, so its intent is polled for;
        // nextStartedActivity also removes it from the queue.
        idleUntil { next = app.nextStartedActivity; next != null }
        assertEquals(LMainActivity::class.java.name, next!!.component?.className)
        // The main screen is built from the splash's own intent so any extras it carries reach
        // onCreate.
        val main = Robolectric.buildActivity(LMainActivity::class.java, next).setup()
        // tv_tab views exist only once the tab strip has been filled, so their presence marks the
        // screen as ready.
        idleUntil { main.get().findViewById<TextView?>(R.id.tv_tab) != null }
        return main
    }

    private fun tabTitles(activity: LMainActivity): List<String> {
        val strip = activity.findViewById<android.view.ViewGroup>(R.id.magic_listener)!!
        val titles = ArrayList<String>()
        // Depth-first walk, so titles come out in the strip's child order.
        fun walk(v: android.view.View) {
            if (v is TextView && v.id == R.id.tv_tab) titles += v.text.toString()
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(strip)
        return titles
    }

    @Test
    fun loggedInUserGetsTheMainScreenWithItsTabs() {
        TestServer.loginAs("13800000001")
        val main = openMain().get()
        // Three tabs in this order, with the first page, index 0, selected on open.
        assertEquals(listOf("首页", "消息", "我的"), tabTitles(main))
        assertEquals(0, main.findViewById<com.melrenia.des.widget.views.CustomScrollViewPager>(R.id.vp_listener)!!.currentItem)
        // The start-up block runs past the analytics calls to its end: a first run exports the install's id and session.
        idleUntil { com.melrenia.des.utils.getLocalData().any { it.name == com.melrenia.des.common.Constants.getSYSTEM_CHANNEL() } }
        // single() fails if more than one local data file exists, so the export must be the only
        // one.
        val export = com.melrenia.des.utils.getLocalData().single().readText()
        // The file text is the assertion message, so a failure prints what was exported.
        assertTrue(export, export.startsWith("UUID:") && export.contains("session:"))
    }

    @Test
    fun versionCheckShowsTheUpdatePopupOnlyForANewerRelease() {
        TestServer.loginAs()
        val installed = ARouterUtil.getVersionCode()
        // A release with the installed version code must not count as newer.
        server.main.latestRelease = AppRelease(installed, "same")
        openMain()
        // Waiting for the checkAppUpdate call proves the check ran, so the missing popup below is
        // a real negative and not a check still to come.
        idleUntil { server.calls.any { it.path == "wwyy/article/app/checkAppUpdate" } }
        idleUntil { true }
        assertFalse(ShadowDialog.getLatestDialog() is AppUpdatePop2)

        // installed + 1 is the smallest newer version; with force = true the popup must survive
        // back, as checked next.
        server.main.latestRelease = AppRelease(installed + 1, "9.9.9", force = true)
        // A second openMain runs a fresh splash and main screen, which check the version again
        // against the new release.
        val main = openMain().get()
        idleUntil { ShadowDialog.getLatestDialog() is AppUpdatePop2 && ShadowDialog.getLatestDialog().isShowing }
        // A forced update keeps the popup: back neither closes it nor leaves.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(main.isFinishing)

        // "立即升级" downloads the release and hands it to the installer; the forced popup stays.
        val upgrade = ShadowDialog.getLatestDialog().window!!.decorView.touchables.first { (it as? TextView)?.text == "立即升级" }
        upgrade.performClick()
        var install: Intent? = null
        idleUntil { install = shadowOf(main.application).nextStartedActivity; install != null }
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        // The download is saved under the files directory's apk folder, named after the release's
        // version name, 9.9.9 here.
        val apk = java.io.File(main.filesDir, "apk/app_9.9.9.apk")
        assertTrue(apk.length() > 0)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun secondBackWithinTwoSecondsLeaves() {
        TestServer.loginAs()
        val main = openMain().get()
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        // The first back is consumed (true) but only arms the exit. The second is sent at once,
        // well within two seconds, and finishes the activity.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        assertFalse(main.isFinishing)
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        assertTrue(main.isFinishing)
    }

    @Test
    fun tokenRefreshEventStoresTheNewAuthToken() {
        TestServer.loginAs()
        val main = openMain().get()
        // A known old value lets the test tell a refreshed token from the one saved before the
        // event.
        AuthTokenStore.saveToken("old", AuthTokenStore.getAuthTokenKey())
        org.greenrobot.eventbus.EventBus.getDefault().post(com.melrenia.des.utils.MessageEvent(970))
        idleUntil { server.calls.any { it.path == "wwyy/article/user/refreshToken" } }
        // Both the empty string and the old value mean the refresh has not been stored yet.
        idleUntil { AuthTokenStore.getToken(AuthTokenStore.getAuthTokenKey()).let { it != "" && it != "old" } }
        assertTrue(server.authTokens.contains(AuthTokenStore.getToken(AuthTokenStore.getAuthTokenKey())))
        assertNull(com.melrenia.des.common.UserInfoManager.getUserInfo())
        assertFalse(main.isFinishing)
    }

    @Test
    fun launchAdOpensTheAdWhoseTimeHasComeAndNotSkipped() {
        TestServer.loginAs()
        val now = System.currentTimeMillis()
        // Ad times are epoch milliseconds written as strings; all three ads use materialType "0".
        fun ad(id: String, start: Long, end: Long) = com.melrenia.des.common.model.AdBean().apply {
            this.id = id; startTime = start.toString(); endTime = end.toString(); materialType = "0"
        }
        val ads = com.melrenia.des.common.model.BooKAdBean().apply {
            // Worked case: old ended 10 seconds ago, while skipped and due both started a second
            // ago and run for another minute. Only the skip list separates those two.
            adList = listOf(ad("old", now - 20_000, now - 10_000), ad("skipped", now - 1000, now + 60_000), ad("due", now - 1000, now + 60_000))
        }
        // The ad list goes in as JSON under spf_photo_skip, and the id to pass over under
        // spf_photo_skip_version_split, before the screen opens and reads them.
        getSpf().putString("spf_photo_skip", ads.toJson()).commit()
        getSpf().putString("spf_photo_skip_version_split", "skipped").commit()
        val main = openMain().get()
        val app = shadowOf(main.application)
        var started: Intent? = null
        idleUntil {
            // Other activities may start first, so the queue is drained until a PhotoActivity
            // intent appears; each nextStartedActivity call consumes one, and generateSequence
            // stops at the first null.
            started = generateSequence { app.nextStartedActivity }.firstOrNull {
                it.component?.className == com.melrenia.des.activity.PhotoActivity::class.java.name
            }
            started != null
        }
        // The ad travels as the serializable photo extra; of the three, only due is current and
        // not skipped.
        assertEquals("due", (started!!.getSerializableExtra("photo") as com.melrenia.des.common.model.AdBean).id)
    }
}
