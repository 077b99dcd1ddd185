/* Stand-in for AgentWeb's WebViewClient (see AgentWeb.java): the platform client under AgentWeb's name. */
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
