/*
 * Turns a pair of a String key and an untyped BaseResult into a typed UserInfoBean result, copying
 * code and message, then hands the key and new result to an optional callback.
 */
package com.brivonia.login_ali.setting

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.UserInfoBean

class UserInfoPairMapper(
    private val actionString: ((String, BaseResult<UserInfoBean>) -> Unit)?
) : Function1<Pair<String, BaseResult<Any>>, BaseResult<UserInfoBean>> {
    override fun invoke(pair: Pair<String, BaseResult<Any>>): BaseResult<UserInfoBean> {
        val result = BaseResult<UserInfoBean>()
        result.code = pair.second.code
        result.message = pair.second.message
        // Data that is not a UserInfoBean, including null, is dropped, so data stays unset on the
        // new result.
        if (pair.second.data is UserInfoBean) {
            result.data = pair.second.data as UserInfoBean
        }
        actionString?.invoke(pair.first, result)
        return result
    }
}
