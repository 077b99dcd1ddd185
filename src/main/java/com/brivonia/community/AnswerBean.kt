package com.brivonia.community

import androidx.annotation.Keep

/** An answer as the server returns it; type 1 is anonymous. */
@Keep
class AnswerBean {
    var id: String? = null
    var questionId: String? = null
    var content: String? = null
    var type: Int? = null
}
