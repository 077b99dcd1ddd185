package com.melrenia.des.push

import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.common.http.getUserService
import com.melrenia.des.utils.findOrSetLocalData
import com.melrenia.des.utils.getEmpty
import io.reactivex.schedulers.Schedulers

/**
 * The push channel: after a login the server is told which device receives the user's pushes
 * (the install's own id stands for the device).
 */
object AliChannelUtils {
    fun bindAccount() {
        val user = UserInfoManager.getUserInfo() ?: return
        getUserService().bindPush(hashMapOf("userKey" to user.userKey.getEmpty(), "deviceId" to findOrSetLocalData().uuid.getEmpty()))
            .subscribeOn(Schedulers.io())
            .subscribe({}, {})
    }
}
