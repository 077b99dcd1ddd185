package com.brivonia.listener

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.brivonia.listener.ui.LH5Fragment
import com.melrenia.des.utils.jumpUrlWeb
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.io.Closeable

/**
 * A web page of the app, opened as the app opens one (jumpUrlWeb -> /p/PWeb -> LWebActivity), and
 * the "android" object the page is given: a test plays the page by calling it.
 */
class WebPage(path: String = "#/home") : Closeable {
    val controller: ActivityController<LWebActivity>
    val fragment: LH5Fragment
    val webView: WebView
    val js: LH5Fragment.JavaScriptinterface

    init {
        val app = RuntimeEnvironment.getApplication()
        path.jumpUrlWeb(null)
        controller = Robolectric.buildActivity(LWebActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        ShadowLooper.idleMainLooper()
        fragment = controller.get().fragment as LH5Fragment
        webView = webViewIn(fragment.requireView())!!
        js = shadowOf(webView).getJavascriptInterface("android") as LH5Fragment.JavaScriptinterface
    }

    /** The app's last answer to the page (the script it ran), if any. */
    val answer: String? get() = shadowOf(webView).lastLoadedUrl?.takeIf { it.startsWith("javascript:") }

    override fun close() {
        controller.pause().stop().destroy()
    }

    companion object {
        fun webViewIn(view: View): WebView? {
            if (view is WebView) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) webViewIn(view.getChildAt(i))?.let { return it }
            return null
        }
    }
}
