/*
 * Wraps an X5 WebView behind WebHolder and forwards navigation, loading and lifecycle calls to it.
 * It also holds the owning fragment and a scroll listener. The callback client and client
 * extension are built lazily and given this wrapper, so they can reach that state. initX5 attaches
 * both to the view. release destroys the view through clearWebView, and when source is 0 it first
 * removes the wrapper from WebPools6.
 */
package com.melrenia.des.base

import android.content.Context
import android.os.Looper
import android.view.ViewGroup
import com.just.agentweb.AgentWebConfig
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewClientExtension
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewCallbackClient
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.toBooleanNonNull
import com.melrenia.des.utils.toIntOrZero
import com.melrenia.des.widget.listeners.OnScrollChangeListener2
import com.melrenia.des.widget.views.WebPools6

class X5Web(private var webView: WebView) : WebHolder {
    /**
     * The vertical offset is read once, when the wrapper is built.
     */
    private var scrollY = webView.scrollY.toIntOrZero()
    /**
     * Set by setFragment and cleared by clearWebView; onPageError shows its error page.
     */
    private var fragment: BaseH5Fragment2<*>? = null
    private var scrollListener: OnScrollChangeListener2? = null
    /**
     * Built on first access, which initX5 triggers only when the X5 extension exists.
     */
    private val mWebViewClientExtension: IX5WebViewClientExtension by lazy { X5WebClientExtension(this) }
    private val mCallbackClient: WebViewCallbackClient by lazy { X5WebCallbackClient(this) }
    /**
     * True means a step back was taken; false leaves the back press to the caller.
     */
    override fun back(): Boolean {
        return if (webView.canGoBack()) {
            webView.goBack()
            true
        } else {
            false
        }
    }

    override fun canGoBack(): Boolean {
        return webView.canGoBack().toBooleanNonNull()
    }

    /**
     * All three clears share one try, so a throw skips the rest. The exception is printed only
     * when AgentWebConfig.DEBUG is set.
     */
    override fun clearHistory() {
        try {
            webView.clearCache(true)
            webView.clearHistory()
            webView.clearFormData()
        } catch (e: Exception) {
            if (AgentWebConfig.DEBUG) {
                e.printStackTrace()
            }
        }
    }

    override fun loadUrl(realUri: String) {
        webView.loadUrl(realUri)
    }

    override fun postUrl(realUri: String, toByteArray: ByteArray) {
        webView.postUrl(realUri, toByteArray)
    }

    /**
     * Any source other than 0 only destroys the view and leaves the pool as it is.
     */
    override fun release(source: Int) {
        if (source == 0) {
            WebPools6.removeWebview(this)
        }
        clearWebView(webView)
    }

    override fun onPause() {
        webView.onPause()
    }

    override fun onResume() {
        webView.onResume()
    }

    override fun reload() {
        webView.reload()
    }

    override fun setVisibility(visible: Int) {
        webView.setVisibility(visible)
    }

    /**
     * The second argument is ignored and null is always passed.
     */
    override fun setLayerType(layerTypeSoftware: Int, nothing: Any?) {
        webView.setLayerType(layerTypeSoftware, null)
    }

    override fun getContext(): Context {
        return webView.context
    }

    override fun isHardwareAccelerated(): Boolean {
        return webView.isHardwareAccelerated
    }

    /**
     * Does nothing when no fragment is attached, for example after clearWebView.
     */
    override fun onPageError(failingUrl: String) {
        fragment?.showErrorPage(failingUrl)
    }

    /**
     * Fully tears down the given view. A null view, or a call off the main thread, returns after
     * the log line and leaves the view untouched.
     */
    fun clearWebView(m: WebView?) {
        LogUtils.logd(" X5Web clearWebView $this")
        if (m == null) {
            return
        }
        // only tear down on the main thread
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return
        }
        m.stopLoading()
        // Pending messages are dropped before destroy, so none run on a destroyed view.
        if (m.handler != null) {
            m.handler.removeCallbacksAndMessages(null)
        }
        m.removeAllViews()
        // The parent is cast to ViewGroup before the view is detached.
        if (m.parent != null) {
            val parent = m.parent
            (parent as ViewGroup).removeView(m)
        }

        // Clients, tag and fragment are cleared before destroy, so the view keeps no references to
        // them.
        fragment = null
        m.webChromeClient = null
        m.webViewClient = null
        m.tag = null
        m.destroy()
    }

    /**
     * The callback client is always set. The client extension is set only when the view exposes an
     * X5 extension.
     */
    override fun initX5() {
        LogUtils.logd("X5Web initX5")
        webView.setWebViewCallbackClient(getCallbackClient())
        if (webView.x5WebViewExtension != null) {
            webView.x5WebViewExtension.setWebViewClientExtension(
                getWebViewClientExtension()
            )
        }
    }

    override fun getFragment(): BaseH5Fragment2<*>? {
        return fragment
    }

    fun setFragment(fragment: BaseH5Fragment2<*>?) {
        this.fragment = fragment
    }

    fun getScrollChangeListener(): OnScrollChangeListener2? {
        return scrollListener
    }

    fun getCallbackClient(): WebViewCallbackClient {
        return mCallbackClient
    }

    fun getWebViewClientExtension(): IX5WebViewClientExtension {
        return mWebViewClientExtension
    }

    override fun setScrollChangeListener(listener: OnScrollChangeListener2) {
        scrollListener = listener
    }

    fun getWebView(): WebView {
        return webView
    }
}
