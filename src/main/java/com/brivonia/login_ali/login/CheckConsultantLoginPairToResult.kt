/*
 * Turns a pair of a string and an untyped result into a result typed for PUserInfoCheckBean by
 * copying code and message. It then reports the string and the new result to the optional callback
 * before returning that result.
 */
package com.brivonia.login_ali.login

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.PUserInfoCheckBean
import callback.ResultCallback

class CheckConsultantLoginPairToResult(
        private val actionString: ResultCallback<String, BaseResult<PUserInfoCheckBean?>, Unit>?
) : (Pair<String, BaseResult<Any>>) -> BaseResult<PUserInfoCheckBean?> {
    override fun invoke(it: Pair<String, BaseResult<Any>>): BaseResult<PUserInfoCheckBean?> {
        val baseResult: BaseResult<PUserInfoCheckBean?> = BaseResult()
        baseResult.code = it.second.code
        baseResult.message = it.second.message
        // Data of any other type, null included, is not copied.
        if (it.second.data is PUserInfoCheckBean) {
            baseResult.data = it.second.data as PUserInfoCheckBean
        }
        actionString?.invoke(it.first, baseResult)
        return baseResult
    }

}
