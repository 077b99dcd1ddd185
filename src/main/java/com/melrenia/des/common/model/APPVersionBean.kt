package com.melrenia.des.common.model

/** The reply of the version check: whether an update may or must be installed, and from where. */
class APPVersionBean {
    var canUpdate: Boolean? = null
    var needUpdate: Boolean? = null
    var force: Boolean? = null
    var versionName: String? = null
    var content: String? = null
    var filePath: String? = null
    /** The offered version's code, where its APK is, and how far its download has got (0-100). */
    var appVersionCode: String? = null
    var url: String? = null
    var loadprogress: Int? = null
}
