package com.melrenia.des.utils

/** The users a warning was shown for in this run of the app (each is warned once). */
object ManageWarn {
    private val users = mutableSetOf<String>()

    fun isContainUser(userKey: String?): Boolean = userKey != null && users.contains(userKey)

    fun putInList(userKey: String?) {
        userKey?.let { users.add(it) }
    }
}
