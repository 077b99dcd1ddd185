/* Stand-in for AgentWeb's WebCreator (see AgentWeb.java): holds the page's WebView. */
package com.just.agentweb;

import android.webkit.WebView;

public class WebCreator {
    private final WebView webView;

    WebCreator(WebView webView) {
        this.webView = webView;
    }

    public WebView getWebView() {
        return webView;
    }
}
