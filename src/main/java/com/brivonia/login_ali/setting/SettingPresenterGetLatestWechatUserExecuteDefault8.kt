/*
 * No-op callback for the typed user result: a shared singleton that ignores every value.
 */
package com.brivonia.login_ali.setting

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.UserInfoBean

object SettingPresenterGetLatestWechatUserExecuteDefault8 : (BaseResult<UserInfoBean>) -> kotlin.Unit {
    override fun invoke(result: BaseResult<UserInfoBean>) {
    }
}
