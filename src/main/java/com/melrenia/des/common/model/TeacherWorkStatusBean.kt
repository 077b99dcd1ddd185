package com.melrenia.des.common.model

/** The counsellor's login check: their counsellor id (0 or none: not a counsellor) and work state. */
class TeacherWorkStatusBean {
    var id: Int? = null
    var workStatus: String? = null
}
