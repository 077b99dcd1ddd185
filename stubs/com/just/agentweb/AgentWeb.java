/*
 * Stand-in for AgentWeb (com.just.agentweb), which is not served: the builder the app calls, handing
 * the page on to the android.webkit.WebView it is given. It puts the WebView into the parent,
 * applies the settings, the clients and the JS interfaces, and shows the main-frame error view over
 * the page when the main frame fails to load (hidden again once a page loads).
 */
package com.just.agentweb;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import androidx.fragment.app.Fragment;
import java.util.LinkedHashMap;
import java.util.Map;

public class AgentWeb {
    private final WebCreator webCreator;
    private final FrameLayout frame;
    private final View errorView;

    private AgentWeb(Builder b) {
        WebView webView = b.webView != null ? b.webView : new WebView(b.parent.getContext());
        frame = new FrameLayout(b.parent.getContext());
        frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        errorView = b.errorView;
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
            frame.addView(errorView, new FrameLayout.LayoutParams(-1, -1));
        }
        b.parent.addView(frame, b.layoutParams != null ? b.layoutParams : new ViewGroup.LayoutParams(-1, -1));
        if (b.settings != null) b.settings.toSetting(webView);
        if (b.chromeClient != null) webView.setWebChromeClient(b.chromeClient);
        webView.setWebViewClient(new MainFrameErrorClient(b.viewClient, this));
        for (Map.Entry<String, Object> e : b.jsInterfaces.entrySet()) {
            webView.addJavascriptInterface(e.getValue(), e.getKey());
        }
        webCreator = new WebCreator(webView);
    }

    public static Builder with(Fragment fragment) {
        return new Builder();
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }

    /** Whether the main-frame error view is showing. */
    public boolean isErrorShowing() {
        return errorView != null && errorView.getVisibility() == View.VISIBLE;
    }

    void showMainFrameError(boolean show) {
        if (errorView != null) {
            errorView.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) errorView.bringToFront();
        }
    }

    public static class Builder {
        ViewGroup parent;
        ViewGroup.LayoutParams layoutParams;
        WebView webView;
        View errorView;
        android.webkit.WebChromeClient chromeClient;
        android.webkit.WebViewClient viewClient;
        AbsAgentWebSettings settings;
        final Map<String, Object> jsInterfaces = new LinkedHashMap<>();

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams lp) {
            this.parent = parent;
            this.layoutParams = lp;
            return this;
        }

        /** No progress bar is drawn by this stand-in; kept for the builder chain. */
        public Builder closeIndicator() {
            return this;
        }

        public Builder setWebChromeClient(android.webkit.WebChromeClient client) {
            chromeClient = client;
            return this;
        }

        public Builder setWebViewClient(android.webkit.WebViewClient client) {
            viewClient = client;
            return this;
        }

        public Builder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public Builder setMainFrameErrorView(View view) {
            errorView = view;
            return this;
        }

        public Builder setAgentWebWebSettings(AbsAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public Builder addJavascriptInterface(String name, Object o) {
            jsInterfaces.put(name, o);
            return this;
        }

        public Builder createAgentWeb() {
            return this;
        }

        public Builder ready() {
            return this;
        }

        public AgentWeb get() {
            return new AgentWeb(this);
        }
    }
}
