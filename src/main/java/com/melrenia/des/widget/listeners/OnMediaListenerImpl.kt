package com.melrenia.des.widget.listeners

/** Media-route events (a headset plugged in or out); a listener overrides what it needs. */
open class OnMediaListenerImpl {
    open fun onHeadSetConnect(isConnect: Boolean) {}
}
