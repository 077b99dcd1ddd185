/*
 * Wraps a callback so that each UserInfoBean is saved through UserInfoManager before onSuccess
 * receives it.
 */
package com.brivonia.login_ali.setting

import com.melrenia.des.common.UserInfoManager
import com.melrenia.des.common.model.UserInfoBean

internal class UserInfoSaveAndNotify(
    private val onSuccess: (UserInfoBean) -> Unit
) : Function1<UserInfoBean, Unit> {
    override fun invoke(userInfo: UserInfoBean) {
        UserInfoManager.saveUserInfo(userInfo)
        onSuccess(userInfo)
    }
}
