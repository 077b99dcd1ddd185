package com.melrenia.des.webview

import com.tencent.smtt.export.external.interfaces.WebResourceRequest

/** An X5 request as the URL LocalResourceLoader looks up. */
object WebRequestMapper {
    fun convert(request: WebResourceRequest?): String? = request?.url?.toString()
}
