/*
 * Every WebHolder call goes to the WebView that AgentWeb's creator holds at that moment. With no
 * AgentWeb or no view, the calls do nothing or answer false, except getContext. attachFragment
 * must run before onPageError or getFragment can reach the fragment, and release drops it again.
 */
package com.melrenia.des.base

import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView
import com.just.agentweb.AgentWeb
import com.melrenia.des.widget.listeners.OnScrollChangeListener2

/**
 * The system WebView under AgentWeb behind WebHolder. AgentWeb shows its own main-frame error view,
 * so onPageError hands on to the fragment only when there is no AgentWeb.
 */
class NativeWebHolder(val agentWeb: AgentWeb?) : WebHolder {
    private var fragment: BaseH5Fragment2<*>? = null
    /**
     * This is read on each access rather than kept, so it follows the view AgentWeb's creator
     * currently holds.
     */
    private val webView: WebView? get() = agentWeb?.webCreator?.webView

    fun attachFragment(fragment: BaseH5Fragment2<*>?) {
        this.fragment = fragment
    }

    override fun back(): Boolean {
        val view = webView ?: return false
        // This returns true only when a step back was taken, so on false the caller handles the
        // back press itself.
        return if (view.canGoBack()) {
            view.goBack()
            true
        } else {
            false
        }
    }

    override fun canGoBack(): Boolean = webView?.canGoBack() == true

    override fun clearHistory() {
        webView?.clearHistory()
    }

    override fun loadUrl(realUri: String) {
        webView?.loadUrl(realUri)
    }

    override fun postUrl(realUri: String, toByteArray: ByteArray) {
        webView?.postUrl(realUri, toByteArray)
    }

    override fun release(source: Int) {
        val view = webView ?: return
        view.stopLoading()
        (view.parent as? ViewGroup)?.removeView(view)
        fragment = null
        view.destroy()
    }

    override fun onPause() {
        webView?.onPause()
    }

    override fun onResume() {
        webView?.onResume()
    }

    override fun reload() {
        webView?.reload()
    }

    override fun setVisibility(visible: Int) {
        webView?.visibility = visible
    }

    override fun setLayerType(layerTypeSoftware: Int, nothing: Any?) {
        webView?.setLayerType(layerTypeSoftware, null)
    }

    /**
     * Unlike the other calls, this needs a view: with no AgentWeb it throws.
     */
    override fun getContext(): Context = webView!!.context

    override fun isHardwareAccelerated(): Boolean = webView?.isHardwareAccelerated == true

    override fun onPageError(failingUrl: String) {
        if (agentWeb == null) fragment?.showErrorPage(failingUrl)
    }

    override fun initX5() {}

    override fun getFragment(): BaseH5Fragment2<*>? = fragment

    override fun setScrollChangeListener(listener: OnScrollChangeListener2) {
        // This adapts the platform's five-argument callback to OnScrollChangeListener2 by dropping
        // the view, and it replaces any earlier listener.
        webView?.setOnScrollChangeListener { _, x, y, oldX, oldY -> listener.onScrollChanged(x, y, oldX, oldY) }
    }
}
