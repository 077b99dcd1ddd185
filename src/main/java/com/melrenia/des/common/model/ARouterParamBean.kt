package com.melrenia.des.common.model

/** What a caller hands to a community editor through the provider. */
class ARouterParamBean {
    var questionId: String? = null
    var textCount: Int? = null
    var placeholder: String? = null
    var action: String? = null
}
