package com.melrenia.des.common.model

import java.io.Serializable

/** A counsellor's settings: the free private messages left today and the agreements they use. */
class TeacherConfigBean : Serializable {
    var freePmTimes: String? = null
    var dayConsumePmTimes: String? = null
    var remainPmTimes: Int? = null
    var agreementTypes: List<AgreetNameBean>? = null

    /** The counsellor's calls hang up by themselves at the order's end. */
    var openAutoHangup: String? = null
}
