package com.melrenia.des.common.model

/** A counsellor's standing after login: role "0" is a counsellor, auditState "2" an approved one. */
class PUserInfoCheckBean {
    var role: String? = null
    var auditState: String? = null
}
