package com.melrenia.des.widget.listeners

/** A web page's scroll position changed. */
fun interface OnScrollChangeListener2 {
    fun onScrollChanged(x: Int, y: Int, oldX: Int, oldY: Int)
}
