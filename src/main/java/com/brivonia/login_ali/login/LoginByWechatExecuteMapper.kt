/*
 * Turns the raw WeChat-login pair into a UserInfoBean-typed result by copying its code and
 * message, then hands the pair's key and the new result to an optional callback before returning
 * it.
 */
package com.brivonia.login_ali.login

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.UserInfoBean
import callback.ResultCallback

/**
 * 微信登录，
 * 结果的映射处理
 */

class LoginByWechatExecuteMapper(
    private val actionString: ResultCallback<String, BaseResult<UserInfoBean>, Unit>?
) : (Pair<String, BaseResult<Any>>) -> BaseResult<UserInfoBean> {
    override fun invoke(pair: Pair<String, BaseResult<Any>>): BaseResult<UserInfoBean> {
        val r = BaseResult<UserInfoBean>()
        r.code = pair.second.code
        r.message = pair.second.message
        // Data is copied only if it is a UserInfoBean; a String or map payload leaves data unset.
        if (pair.second.data is UserInfoBean) {
            r.data = pair.second.data as UserInfoBean
        }
        actionString?.invoke(pair.first, r)
        return r
    }
}
