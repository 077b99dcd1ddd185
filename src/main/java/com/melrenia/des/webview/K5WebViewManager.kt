package com.melrenia.des.webview

/** Holds the web cache settings the main screen built; the cache folders are made here. */
class K5WebViewManager private constructor() {
    var config: K5WebViewConfig.Builder? = null
        private set

    fun build(builder: K5WebViewConfig.Builder) {
        builder.cacheDirectory?.mkdirs()
        builder.webViewCacheDirectory?.mkdirs()
        config = builder
    }

    companion object {
        private val manager by lazy { K5WebViewManager() }
        fun getInstance() = manager
    }
}
