/*
 * Native-engine WebViewClient that forwards page start, page finish and URL-override events to its
 * AgentWebFragment and reports load, HTTP and SSL errors through UpLogHelper. Unlike the X5 client
 * built in AgentWebFragment.initWeb, it never calls handleLoadError and serves no local resources.
 * Both intercept overloads defer to the AgentWeb base class, and every error is logged and then
 * passed to super.
 */
package com.melrenia.des.base

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.annotation.RequiresApi
import com.just.agentweb.WebViewClient
import com.melrenia.des.common.uplog.UpLogHelper
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.toJson
import com.melrenia.des.widget.views.WebPools

/**
 * 自定义 WebViewClient，用于处理页面加载、错误、资源请求等事件。
 * 支持页面加载前后的处理逻辑和错误上报。
 */
class ClientWebViewClient(private val fragment: AgentWebFragment<*>) : WebViewClient() {
    
    /**
     * 私有方法，刷新 Fragment 的加载状态。
     */
    private fun dismissLoading(fragment: AgentWebFragment<*>){
        // Despite its name, this only calls refreshLoadingState; onPageStarted runs it on the UI
        // thread.
        fragment.refreshLoadingState()
    }
    /**
     * 当页面加载完毕时调用，用来处理页面加载完成后的逻辑。
     */
    override fun onPageFinished(p0: WebView?, p1: String?) {
        // 在 Android 6 上且不保留历史时清除历史记录
        if (!fragment.isKeepHistory() && WebPools.isAndroid6() && p0 != null) {
            // History is cleared only when WebPools.isAndroid6 is true and the fragment does not
            // keep history. On other versions, history is kept even if isKeepHistory is false.
            p0.clearHistory()
        }
        fragment.onWebPageFinished(p1)
        super.onPageFinished(p0, p1)
    }

    /**
     * 当页面开始加载时调用，在主 UI 线程上执行 dismissLoading 方法。
     */
    override fun onPageStarted(p0: WebView?, p1: String?, p2: Bitmap?) {
        super.onPageStarted(p0, p1, p2)
        // The failed flag is reset before onWebPageStarted, matching the X5 client's order, so a
        // previous error does not persist.
        fragment.setLoadFailed(false)
        fragment.onWebPageStarted(p1)
        fragment.activity?.runOnUiThread { dismissLoading(fragment) }
    }

    /**
     * 当加载页面发生错误时调用，记录错误信息。
     */
    override fun onReceivedError(p0: WebView?, p1: Int, p2: String?, p3: String?) {
        // Legacy errors are only logged and reported; the fragment's failed state is not changed
        // here.
        LogUtils.logd("AgentWebFragment onReceivedError errorCode-$p1" + "description-$p2")
        UpLogHelper.appLog("webview页出错 onReceivedError",
            "8001",
            "errorCode=$p1  description=$p2 failingUrl=$p3")

        super.onReceivedError(p0, p1, p2, p3)
    }

    /**
     * 当加载页面发生 HTTP 错误时调用，记录错误响应信息。
     */
    override fun onReceivedHttpError(p0: WebView?, p1: WebResourceRequest?, p2: WebResourceResponse?) {
        super.onReceivedHttpError(p0, p1, p2)
        UpLogHelper.appLog("webview页出错 onReceivedHttpError",
            "8001",
            "errorResponse-${p2?.toJson()}   failingUrl-${p1?.url.toString()}")
    }

    /**
     * 当 SSL 证书发生错误时调用，不继续加载并记录错误类型。
     */
    override fun onReceivedSslError(p0: WebView?, p1: SslErrorHandler?, p2: SslError?) {
        // Cancelling stops the load on any certificate error; only the primary error code is
        // reported.
        p1?.cancel()
        UpLogHelper.appLog("webview页出错 onReceivedHttpError",
            "8001",
            "getPrimaryError-${p2?.primaryError?.toString()}  ")

    }

    /**
     * 当页面请求资源时调用，允许拦截资源请求。
     */
    override fun shouldInterceptRequest(p0: WebView?, p1: String?): WebResourceResponse? {
        // Every URL is logged, then super decides the response; nothing is served locally on this
        // path.
        LogUtils.logd("AgentWebFragment shouldInterceptRequest 1 $p1")
        return super.shouldInterceptRequest(p0, p1)
    }

    /**
     * 当页面加载时，处理该链接是否需要重定向。
     */
    override fun shouldOverrideUrlLoading(p0: WebView?, p1: String?): Boolean = fragment.handleUrlLoading(p1)

    /**
     * 当页面加载时，处理该链接是否需要重定向。
     */
    @RequiresApi(21)
    override fun shouldOverrideUrlLoading(p0: WebView?, request: WebResourceRequest?): Boolean =
        fragment.handleUrlLoading((request?.url).toString())
    /**
     * 当请求资源时调用，允许拦截资源请求。
     */
    override fun shouldInterceptRequest(p0: WebView?, p1: WebResourceRequest?): WebResourceResponse? {
        // Request-object interception is left entirely to the AgentWeb base class.
        return super.shouldInterceptRequest(p0, p1)
    }


    /**
     * 当请求过程中发生错误时调用，记录错误信息。
     */
    @TargetApi(23)
    override fun onReceivedError(p0: WebView?, p1: WebResourceRequest?, p2: WebResourceError?) {
        super.onReceivedError(p0, p1, p2)
        // Errors are logged and reported after super for every frame. Main-frame and subresource
        // failures are treated alike, and neither reaches handleLoadError.
        LogUtils.logd("AgentWebFragment onReceivedError errorCode=${p2?.errorCode}" + "description=${p2?.description}")
        UpLogHelper.appLog("webview页出错 M onReceivedError",
            "8001",
            "errorCode--${p2?.errorCode}  description--${p2?.description} failingUrl--${p1?.url}")
    }
}
