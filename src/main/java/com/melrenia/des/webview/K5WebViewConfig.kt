/*
 * A plain builder for the web cache settings. Each setter stores one value and returns the builder
 * for chaining, and K5WebViewManager.build keeps the result.
 */
package com.melrenia.des.webview

import android.content.Context
import java.io.File

/** The settings of the web pages' resource cache, built once at the main screen's start. */
class K5WebViewConfig {
    class Builder(context: Context) {
        /**
         * Only the application context is kept, so the builder can outlive the screen that made
         * it.
         */
        val context: Context = context.applicationContext
        var cacheDirectory: File? = null
        var webViewCacheDirectory: File? = null
        /**
         * Zero until it is set; the sizes and timeouts have no other default here.
         */
        var webViewCacheMaxSize = 0L
        var connectTimeoutSecond = 0L
        var readTimeoutSecond = 0L
        var cacheType = CacheType.NORMAL

        fun setCacheDirectoryPath(file: File) = apply { cacheDirectory = file }
        fun setWebViewCacheDirectoryPath(file: File) = apply { webViewCacheDirectory = file }
        fun setWebViewCacheMaxSize(size: Long) = apply { webViewCacheMaxSize = size }
        fun setConnectTimeoutSecond(seconds: Long) = apply { connectTimeoutSecond = seconds }
        fun setReadTimeoutSecond(seconds: Long) = apply { readTimeoutSecond = seconds }
        fun setCacheType(type: CacheType) = apply { cacheType = type }
    }
}
