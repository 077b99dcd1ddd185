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
    /** An agreement to send: the page's own data, or the document type to create. */
    var data: String? = null
    var documentType: String? = null
    /** A consultant card to send (its JSON). */
    var consultantData: String? = null
    /** A card to send: its texts (title above), picture and the page it opens. */
    var description: String? = null
    var subDescription: String? = null
    var path: String? = null
    var thumbImage: String? = null
    var imgRes: Int = 0
    /** A WeChat subscribe message: its scene and template (the page it opens is url). */
    var scene: String? = null
    var templateId: String? = null
    /** A calendar entry (title, description): its start and end in millis, its alert in minutes before the start. */
    var startTime: Long? = null
    var endTime: Long? = null
    var remindTime: Int? = null
}
