/*
 * Turns a tag-and-result pair into a String-typed result: code and message are copied, data is
 * kept only when it is a String, and the copy then goes to actionString.
 */
package com.melrenia.des.base

import callback.ResultCallback

class ExecuteResultMapper(
    private val actionString: ResultCallback<String, BaseResult<String>, Unit>?,
) : (Pair<String, BaseResult<Any>>) -> BaseResult<String> {
    override fun invoke(it: Pair<String, BaseResult<Any>>): BaseResult<String> {
        return BaseResult<String>().apply {
            code = it.second.code
            message = it.second.message
            if (it.second.data is String) {
                data = it.second.data as String
            }
            actionString?.invoke(it.first, this)
        }
    }
}
