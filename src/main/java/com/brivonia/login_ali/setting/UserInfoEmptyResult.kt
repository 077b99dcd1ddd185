/*
 * No-op success callback for a UserInfoBean result, for places that need a handler but ignore it.
 */
package com.brivonia.login_ali.setting

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.UserInfoBean

object UserInfoEmptyResult : Function1<BaseResult<UserInfoBean>, Unit> {
    override fun invoke(result: BaseResult<UserInfoBean>) {
        // Default success action: ignores the result
    }
}
