package com.melrenia.des.common.model

/**
 * A download's state as DownHelper reports it: downStatus is DownloadManager's status (2 running,
 * 8 done, 16 failed), with the bytes so far and in all, and the file once done.
 */
class VoiceStateBean {
    var downloadId: Long? = null
    var downUrl: String? = null
    var downStatus: Int = 0
    var currentOffset: Long = 0
    var totalLength: Long = 0
    var percent: Int = 0
    var filePath: String? = null
    var toast: String? = null
    var unionid: Any? = null
}
