package com.melrenia.des.base

import com.tencent.smtt.export.external.extension.proxy.ProxyWebViewClientExtension

/** The X5 core's client extension for one wrapper; X5's defaults for everything. */
class X5WebClientExtension(private val x5Web: X5Web) : ProxyWebViewClientExtension()
