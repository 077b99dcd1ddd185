package com.melrenia.des.common.model

/** Parameters a web page hands to the app; type 1 asks for the night bar. */
class JsCallParamsBean {
    var type: Int? = null
    /** A page to open (the menu's link). */
    var url: String? = null
    /** A talk to start: its order and the call engine. */
    var orderNo: String? = null
    var liveFactoryType: String? = null
    /** A text popup: its title, its text (HTML when supportHtml) and its pictures, comma-separated. */
    var title: String? = null
    var text: String? = null
    var supportHtml: Boolean? = null
    var imgurls: String? = null
}
