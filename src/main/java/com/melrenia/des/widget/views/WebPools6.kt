package com.melrenia.des.widget.views

import com.melrenia.des.base.X5Web

/** The X5 views WebPools handed out and not yet released. */
object WebPools6 {
    private val inUse = mutableListOf<X5Web>()

    @Synchronized
    fun addWebview(web: X5Web) {
        inUse.add(web)
    }

    @Synchronized
    fun removeWebview(web: X5Web) {
        inUse.remove(web)
    }
}
