package com.melrenia.des.common

import com.melrenia.des.common.model.UserInfoBean
import db.CaUserStore

/**
 * The current user: at most one UserInfoBean in the store's user box.
 */
object UserInfoManager {
    /** The preference key under which older versions kept the user as JSON. */
    fun getUserInfoKey(): String = "spf_user_info"

    fun getUserInfo(): UserInfoBean? = CaUserStore.getUserInfoBox()?.getAll()?.firstOrNull()

    /** Keeps user as the current user, in place of any other. */
    fun saveUserInfo(user: UserInfoBean?) {
        val box = CaUserStore.getUserInfoBox() ?: return
        box.removeAll()
        if (user != null) box.put(user)
    }
}
