package com.melrenia.des.common.model

/** A sub-video of a course video: its material (the media file's id), name and likes. */
class PracticeSubVideoBean {
    var id: String? = null
    var materialId: String? = null
    var name: String? = null
    var likeCount: Int? = null
    var isLike: Boolean? = null
}
