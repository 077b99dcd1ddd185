package com.melrenia.des.common.model

/** The server's app settings: whether the login offers e-mail login and e-mail registration. */
class ServerConfBean {
    var emailLogin: Boolean? = null
    var emailRegister: Boolean? = null
}
