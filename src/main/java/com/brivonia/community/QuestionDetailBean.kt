package com.brivonia.community

import androidx.annotation.Keep

/** A question as the server returns it; pictures are comma-separated URLs, type 1 is anonymous. */
@Keep
class QuestionDetailBean {
    var id: String? = null
    var title: String? = null
    var detail: String? = null
    var type: Int? = null
    var pictures: String? = null
    var topicIdList: List<Int>? = null
    var secondaryTags: List<SecondaryTag>? = null

    /** A child tag of the question and the parent category it belongs to. */
    @Keep
    class SecondaryTag {
        var id: String = ""
        var parentId: String? = null
    }
}
