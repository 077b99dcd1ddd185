package com.melrenia.des.widget.views

import android.content.Context
import android.content.MutableContextWrapper
import android.os.Build
import com.melrenia.des.base.WebHolder
import com.melrenia.des.base.X5Web
import com.tencent.smtt.sdk.WebView

/** Hands out the X5 web views of the H5 pages. */
object WebPools {
    /** A new X5 view for a page, in a MutableContextWrapper around the page's context; kept in WebPools6 until released. */
    fun acquireWebViewInternal(context: Context): WebHolder {
        val holder = X5Web(WebView(MutableContextWrapper(context)))
        WebPools6.addWebview(holder)
        return holder
    }

    fun isAndroid6(): Boolean = Build.VERSION.SDK_INT == Build.VERSION_CODES.M
}
