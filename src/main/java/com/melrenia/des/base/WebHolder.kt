package com.melrenia.des.base

import android.content.Context
import com.melrenia.des.widget.listeners.OnScrollChangeListener2

/**
 * One page's web engine as the H5 fragment drives it: the X5 view (X5Web) or the system view under
 * AgentWeb (NativeWebHolder).
 */
interface WebHolder {
    fun back(): Boolean
    fun canGoBack(): Boolean
    fun clearHistory()
    fun loadUrl(realUri: String)
    fun postUrl(realUri: String, toByteArray: ByteArray)
    fun release(source: Int)
    fun onPause()
    fun onResume()
    fun reload()
    fun setVisibility(visible: Int)
    fun setLayerType(layerTypeSoftware: Int, nothing: Any?)
    fun getContext(): Context
    fun isHardwareAccelerated(): Boolean
    fun onPageError(failingUrl: String)
    fun initX5()
    fun getFragment(): BaseH5Fragment2<*>?
    fun setScrollChangeListener(listener: OnScrollChangeListener2)

    /** A failed main-frame load: the page's error view. */
    fun handleLoadError(failingUrl: String?) {
        onPageError(failingUrl.orEmpty())
    }
}
