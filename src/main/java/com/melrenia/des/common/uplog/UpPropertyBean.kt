/*
 * Holds the optional fields sent as a log entry's property, each null until a caller sets it; only
 * isopend is a number, every other field is text, so createTime here is a string unlike
 * PostLogBean's millis.
 */
package com.melrenia.des.common.uplog

/** The property bag sent with a log entry; only the fields set are sent. */
class UpPropertyBean {
    var appToken: String? = null
    var authToken: String? = null
    var isopend: Int? = null
    var androidSystemVersion: String? = null
    var createTime: String? = null
    var moreMsg: String? = null
    var appCode: String? = null
    var appMsg: String? = null
    var unionid: String? = null
    var orderno: String? = null
    var userKey: String? = null
    var mobile: String? = null
    var entry: String? = null
    var launchfronttimestr: String? = null
    var back: String? = null
    var currentclassname: String? = null
    var callstate: String? = null
    var backgroundtimestr: String? = null
    var qid: String? = null
    var aid: String? = null
    var name: String? = null
    var oaid: String? = null
    var cateid: String? = null
    var tagid: String? = null
}
