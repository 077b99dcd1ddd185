package com.melrenia.des.common.model

/** The user's Q&A settings on the server. */
class QaSettingBean {
    var msgNotify: Boolean? = null
}
