package com.melrenia.des.common.model

/** A platform configuration entry: device certificates, and the users a debug capture allows. */
class ConfigBean {
    var certs: List<CertBean>? = null
    var users: List<UserInfoBean>? = null
    var openGuideVote: String? = null

    class CertBean {
        var id: Long? = null
        var type: String? = null
        var channel: String? = null
        var cert: String? = null
        var saveTime: Long? = null
    }
}
