/*
 * Turns a key/untyped-result pair into a result typed as UserInfoBean, reports it to an optional
 * callback, and returns it.
 */
package com.brivonia.login_ali.login

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.UserInfoBean
import callback.ResultCallback

class UserInfoExecuteMap(private val actionString: ResultCallback<String, BaseResult<UserInfoBean>, Unit>?) : (Pair<String, BaseResult<Any>>) -> BaseResult<UserInfoBean> {
    override fun invoke(pair: Pair<String, BaseResult<Any>>): BaseResult<UserInfoBean> {
        val result = BaseResult<UserInfoBean>()
        result.code = pair.second.code
        result.message = pair.second.message
        // Data that is not a UserInfoBean, including null, is not copied, so result.data stays
        // unassigned while the code and message are still kept.
        if (pair.second.data is UserInfoBean) {
            result.data = pair.second.data as UserInfoBean
        }
        // The callback gets the pair's key together with the converted result, before it is
        // returned.
        actionString?.invoke(pair.first, result)
        return result
    }
}
