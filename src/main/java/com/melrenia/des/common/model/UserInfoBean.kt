package com.melrenia.des.common.model

/** The logged-in user as the server describes it; kept in CaUserStore's user box. */
class UserInfoBean {
    var id: Long? = null
    var userKey: String? = null
    var unionid: String? = null
    var mobile: String? = null
    var email: String? = null
    var userType: String? = null
    var nickname: String? = null
    var avatar: String? = null

    /** The id the account was opened with (the phone number for a phone sign-up), and the bound WeChat's name. */
    var openUserId: String? = null
    var wechatName: String? = null

    /** "1" when the login that returned this user created the account. */
    var firstRegister: String? = null
}
