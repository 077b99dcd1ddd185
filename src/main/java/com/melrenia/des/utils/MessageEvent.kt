package com.melrenia.des.utils

/**
 * The app's EventBus message: what names the event, msg and action carry its data.
 */
class MessageEvent(var what: Int = 0, var msg: Any? = null) {
    var action: String? = null
}
