package com.melrenia.des.common.model

/**
 * What a page asks to share (the params of its JS call): the link or picture url, its title and
 * text, and type, "2" for WeChat Moments, otherwise a WeChat chat.
 */
class JsCallShareBean {
    var url: String? = null
    var title: String? = null
    var content: String? = null
    var type: String? = null
}
