package com.melrenia.des.utils

import com.melrenia.des.common.model.LastWorkStateBean

/** The counsellor's last work state: the server's (at the login check), kept with its notice flag. */
object ManageWord {
    var lastWorkState: LastWorkStateBean? = null
        private set

    fun update(workStatus: String?) {
        lastWorkState = LastWorkStateBean().apply { this.workStatus = workStatus }
    }

    fun update(bean: LastWorkStateBean?) {
        lastWorkState = bean
    }
}
