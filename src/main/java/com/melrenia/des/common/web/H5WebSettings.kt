package com.melrenia.des.common.web

import android.webkit.WebView
import com.just.agentweb.AbsAgentWebSettings
import com.melrenia.des.common.Constants

/** The H5 pages' settings on the system web view: AgentWeb's, with the app's user-agent prefix. */
class H5WebSettings : AbsAgentWebSettings() {
    override fun toSetting(webView: WebView): AbsAgentWebSettings {
        super.toSetting(webView)
        webSettings.textZoom = 100
        webSettings.userAgentString = Constants.getUserAgentPrefix() + webSettings.userAgentString
        return this
    }
}
