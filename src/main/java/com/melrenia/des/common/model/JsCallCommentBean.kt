package com.melrenia.des.common.model

/** How a comment or post editor is set up: text and picture limits, defaults and look. */
class JsCallCommentBean {
    var title: String? = null
    var placeholder: String? = null
    var textCount: Int? = null
    var textCountOverTip: String? = null
    var pictureCount: Int? = null
    var defaultContent: String? = null
    var defaultPicture: String? = null
    var quote: String? = null
    var answer: String? = null
    var path: String? = null
    var isNight: Boolean? = null
    var themeType: String? = null
    var themeColor: String? = null
    var usePublic: Boolean? = null
    var publicLabel: String? = null
    var defaultPublic: Boolean? = null
    var anonymity: Boolean? = null
    var anonymityTitle: String? = null
    var defaultAnonymity: Boolean? = null
    var exclusion: Boolean? = null
}
