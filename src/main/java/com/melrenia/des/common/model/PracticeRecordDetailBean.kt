package com.melrenia.des.common.model

/**
 * A practice record as the server keeps it: the course video practised, its sub-records (one per
 * sub-video practised), and the practiser's spoken feedback. feedbackPath (the clip on this
 * device), feedbackKey (its name in the saved paths) and feedbackTimeShow are filled by the app.
 */
class PracticeRecordDetailBean {
    var id: Int? = null
    var videoId: String? = null
    var videoName: String? = null
    var feedbackMediaUrl: String? = null
    var feedbackContent: String? = null
    var feedbackTime: Long? = null
    var subRecordList: MutableList<PracticeRecordItemBean>? = null
    var feedbackPath: String? = null
    var feedbackKey: String? = null
    var feedbackTimeShow: String? = null
}
