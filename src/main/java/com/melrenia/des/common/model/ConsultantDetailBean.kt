package com.melrenia.des.common.model

/** A consultant's profile as the server answers it. */
class ConsultantDetailBean {
    var consultantBaseInfoVo: BaseInfo? = null

    class BaseInfo {
        var id: String? = null
        var name: String? = null
        var personPhoto: String? = null
        var consultingFee: String? = null
        var typeList: List<String>? = null
        var address: String? = null
        var remark: String? = null
    }
}
