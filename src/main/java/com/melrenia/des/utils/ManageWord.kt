package com.melrenia.des.utils

/** The counsellor's work state as the server last told it (e.g. at the login check). */
object ManageWord {
    var workStatus: String? = null
        private set

    fun update(workStatus: String?) {
        this.workStatus = workStatus
    }
}
