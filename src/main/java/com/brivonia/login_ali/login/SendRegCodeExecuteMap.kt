/*
 * Turns a key/untyped-result pair into a string-typed result, reports it to an optional callback,
 * and returns it.
 */
package com.brivonia.login_ali.login

import com.melrenia.des.base.BaseResult
import callback.ResultCallback

class SendRegCodeExecuteMap(private val actionString: ResultCallback<String, BaseResult<String>, Unit>?) : (Pair<String, BaseResult<Any>>) -> BaseResult<String> {
    override fun invoke(pair: Pair<String, BaseResult<Any>>): BaseResult<String> {
        val result = BaseResult<String>()
        result.code = pair.second.code
        result.message = pair.second.message
        // Data that is not a String, including null, is not copied, so result.data stays
        // unassigned.
        if (pair.second.data is String) {
            result.data = pair.second.data as String
        }
        // The callback gets the pair's key together with the converted result, before it is
        // returned.
        actionString?.invoke(pair.first, result)
        return result
    }
}
