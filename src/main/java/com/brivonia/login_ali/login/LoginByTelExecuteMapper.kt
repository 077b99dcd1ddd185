/*
 * Turns the raw phone-login pair into a String-typed result by copying its code and message, then
 * hands the key and the new result to an optional callback.
 */
package com.brivonia.login_ali.login

import com.melrenia.des.base.BaseResult
import callback.ResultCallback

/**
 * 手机号登录，
 * 结果的映射处理
 */

class LoginByTelExecuteMapper(private val actionString: ResultCallback<String, BaseResult<String>, Unit>?) :
    (Pair<String, BaseResult<Any>>) -> BaseResult<String> {
    override fun invoke(pair: Pair<String, BaseResult<Any>>): BaseResult<String> {
        val r = BaseResult<String>()
        r.code = pair.second.code
        r.message = pair.second.message
        // A payload that is not a String leaves data unset, so a map body yields only code and
        // message.
        if (pair.second.data is String) {
            r.data = pair.second.data as String
        }
        // The callback sees the key and mapped result before it is returned downstream.
        actionString?.invoke(pair.first, r)
        return r
    }
}
