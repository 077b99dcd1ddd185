package com.brivonia.community

import androidx.annotation.Keep

/** The reply to a published question: its id. */
@Keep
class QuestionBean {
    var qid: String? = null
}
