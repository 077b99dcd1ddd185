package com.melrenia.des.webview

import android.webkit.WebResourceResponse

/** A system web response as the X5 core's response type. */
fun WebResourceResponse?.asXResponse(): com.tencent.smtt.export.external.interfaces.WebResourceResponse? {
    val r = this ?: return null
    return com.tencent.smtt.export.external.interfaces.WebResourceResponse(r.mimeType, r.encoding, r.data)
}
