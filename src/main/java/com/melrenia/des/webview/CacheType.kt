package com.melrenia.des.webview

/** How the web pages' resources are cached: FORCE serves a cached copy before the network. */
enum class CacheType { NORMAL, FORCE }
