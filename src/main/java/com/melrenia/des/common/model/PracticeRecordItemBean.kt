package com.melrenia.des.common.model

/**
 * One sub-record of a practice record: the practiser's clip (recordMediaUrl on the server,
 * recordPath on this device) for the sub-video subVideoId. materialId, originMediaUrl and
 * originVideoPath (the sub-video's own file) are filled by the app from the sub-video list.
 */
class PracticeRecordItemBean {
    var id: String? = null
    var subVideoId: String? = null
    var customName: String? = null
    var recordMediaUrl: String? = null
    var recordPath: String? = null
    var materialId: String? = null
    var originMediaUrl: String? = null
    var originVideoPath: String? = null
}
