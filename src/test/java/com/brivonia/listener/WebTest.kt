/*
 * Opens the app's web page screen the way the app routes to it and checks loading, the bridge
 * calls, error recovery and the back key. openPage follows jumpUrlWeb to the started LWebActivity
 * intent, builds that activity and returns its LH5Fragment. find searches the fragment's view tree
 * depth-first, and the tests drive the WebView through its Robolectric shadow: loaded URLs,
 * page-load callbacks, reload and goBack counts. Events the page posts on EventBus are collected
 * in events; tearDown unregisters and closes the screens, so nothing carries into the next test.
 */
package com.brivonia.listener

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.brivonia.listener.TestServer.closeScreens
import com.brivonia.listener.TestServer.server
import com.brivonia.listener.ui.LH5Fragment
import com.melrenia.des.common.http.ApiH5
import com.melrenia.des.common.model.JsCallParamsBean
import com.melrenia.des.common.model.MsgSaveNumBean
import com.melrenia.des.utils.MessageEvent
import com.melrenia.des.utils.jumpUrlWeb
import db.CaUserStore
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WebTest {
    /**
     * A plain list; with no thread mode given, each event is added on the thread that posts it.
     */
    private val events = mutableListOf<MessageEvent>()

    @Subscribe
    fun onEvent(event: MessageEvent) {
        events += event
    }

    @Before
    fun setUp() {
        server.maintenance = false
        // Registered before a page opens, so events from its first calls are caught.
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        // Unregistered first, so events posted while the screens close are not collected.
        closeScreens()
    }

    /** Opens a page the way the app does (jumpUrlWeb -> /p/PWeb) and returns its fragment. */
    private fun openPage(path: String): LH5Fragment {
        val app = RuntimeEnvironment.getApplication()
        path.jumpUrlWeb(null)
        val intent = shadowOf(app).nextStartedActivity
        // The route from jumpUrlWeb resolves to LWebActivity; any other screen fails here.
        assertEquals(LWebActivity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(LWebActivity::class.java, intent).setup().get()
        // Runs pending main-thread work so the fragment's view and WebView exist before they are
        // searched.
        ShadowLooper.idleMainLooper()
        return activity.fragment as LH5Fragment
    }

    private fun webViewOf(fragment: LH5Fragment): WebView = find(fragment.requireView()) { it is WebView } as WebView

    /**
     * Depth-first; returns the first view that passes the test, or null if none does.
     */
    private fun find(view: View, test: (View) -> Boolean): View? {
        if (test(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), test)?.let { return it }
        return null
    }

    /**
     * isShown requires the view and all its parents to be visible, so a refresh view present but
     * hidden gives null.
     */
    private fun shownRefresh(fragment: LH5Fragment): View? =
        find(fragment.requireView()) { it.id == R.id.tv_error_refresh && it.isShown }

    @Test
    fun pageOpensOnTheH5HostAndLoads() {
        val fragment = openPage("#/home")
        // The X5 engine is the default (spf_webview_type); without an X5 core it runs on the system view.
        assertTrue(find(fragment.requireView()) { it is com.tencent.smtt.sdk.WebView } != null)
        val web = shadowOf(webViewOf(fragment))
        // The loaded URL is the H5 host followed directly by the path.
        assertEquals(ApiH5.getH5Host() + "#/home", web.lastLoadedUrl)
        // The H5 host points at the test server, whose URL TestServer sets as the host property.
        assertTrue(ApiH5.getH5Host().startsWith(server.url))

        web.performSuccessfulPageLoadClientCallbacks()
        ShadowLooper.idleMainLooper()
        // After a successful load, no refresh view is shown.
        assertEquals(null, shownRefresh(fragment))
    }

    @Test
    fun jsCallsThroughAndroidReachTheirHandlersAndAreAnswered() {
        val fragment = openPage("#/chat")
        val webView = webViewOf(fragment)
        val js = shadowOf(webView).getJavascriptInterface("android") as LH5Fragment.JavaScriptinterface

        js.wwyyChatShareURL("""{"params":"{\"orderNo\":\"A7\"}","callback":"onShare"}""")
        ShadowLooper.idleMainLooper()
        // wwyyChatShareURL posts exactly one event with what 290, carrying the parsed params.
        val shared = events.single { it.what == 290 }.msg as JsCallParamsBean
        assertEquals("A7", shared.orderNo)
        // The page is answered through its named callback.
        assertTrue(shadowOf(webView).lastLoadedUrl.startsWith("javascript:onShare("))

        CaUserStore.msgSaveNumBox()?.removeAll()
        CaUserStore.msgSaveNumBox()?.put(MsgSaveNumBean().apply { userKey = "a"; num = 2 })
        CaUserStore.msgSaveNumBox()?.put(MsgSaveNumBean().apply { userKey = "b"; num = 3 })
        // The count is the sum of num over every stored row: 2 + 3 gives 5.
        js.consultantGetUnReadCount("""{"callback":"onCount"}""")
        ShadowLooper.idleMainLooper()
        val answer = shadowOf(webView).lastLoadedUrl
        // The answer passes the count inside a quoted JSON string.
        assertEquals("javascript:onCount('{\"count\":5}')", answer)
    }

    @Test
    fun failedLoadShowsTheErrorViewAndRefreshReloads() {
        val fragment = openPage("#/home")
        val webView = webViewOf(fragment)
        val web = shadowOf(webView)
        @Suppress("DEPRECATION")
        web.webViewClient.onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", web.lastLoadedUrl)
        ShadowLooper.idleMainLooper()
        val refresh = shownRefresh(fragment)!!

        refresh.performClick()
        // The refresh click reloads the page once.
        assertEquals(1, web.reloadInvocations)
        web.performSuccessfulPageLoadClientCallbacks()
        ShadowLooper.idleMainLooper()
        // A successful load after the reload hides the error view again.
        assertFalse(refresh.isShown)
    }

    @Test
    fun backStepsBackInThePageAndClosesItWithoutHistory() {
        val fragment = openPage("#/home")
        val activity = fragment.requireActivity()
        val web = shadowOf(webViewOf(fragment))
        fun pressBack() {
            // Both the down and the up event are sent, as a real key press sends them.
            activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        }

        web.setCanGoBack(true)
        pressBack()
        // While the page has history, back goes back within the page and the screen stays open.
        assertEquals(1, web.goBackInvocations)
        assertFalse(activity.isFinishing)

        web.setCanGoBack(false)
        pressBack()
        // No further goBack: with no history, back closes the screen instead.
        assertEquals(1, web.goBackInvocations)
        assertTrue(activity.isFinishing)
    }
}
