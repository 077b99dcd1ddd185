package com.melrenia.des.widget.views

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/** The system web view of the H5 pages. */
class MyScrollWebview @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs)
