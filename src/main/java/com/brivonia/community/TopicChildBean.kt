package com.brivonia.community

import androidx.annotation.Keep

/** A topic a question can join, under a TopicBean group. */
@Keep
class TopicChildBean {
    var id: String? = null
    var name: String? = null
    var isSelect: Boolean = false
}
