/*
 * Stand-in for AgentWeb's AbsAgentWebSettings (see AgentWeb.java): the settings AgentWeb applies to
 * a WebView (JavaScript, DOM storage, file access, default encoding); subclasses add their own.
 */
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;

public abstract class AbsAgentWebSettings {
    private WebSettings webSettings;

    @SuppressLint("SetJavaScriptEnabled")
    public AbsAgentWebSettings toSetting(WebView webView) {
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        return this;
    }

    public WebSettings getWebSettings() {
        return webSettings;
    }
}
