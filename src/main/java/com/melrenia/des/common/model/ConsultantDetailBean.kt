package com.melrenia.des.common.model

/** A consultant's profile as the server answers it. */
class ConsultantDetailBean {
    var consultantBaseInfoVo: BaseInfo? = null
    var subStudioVoList: List<SubStudio>? = null

    /** A studio the consultant works in; type "1"/"true" marks the main one. */
    class SubStudio {
        var type: String? = null
        var shortName: String? = null
    }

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
