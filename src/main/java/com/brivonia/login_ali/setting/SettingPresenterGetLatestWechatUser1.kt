/*
 * Wraps the success callback and passes every bean, null included, unchanged to onSuccess.
 */
package com.brivonia.login_ali.setting

import com.melrenia.des.common.model.UserInfoBean

internal class SettingPresenterGetLatestWechatUser1(
    private val onSuccess: (UserInfoBean?) -> Unit
) : (UserInfoBean?) -> kotlin.Unit {
    override fun invoke(bean: UserInfoBean?) {
        onSuccess.invoke(bean)
    }
}
