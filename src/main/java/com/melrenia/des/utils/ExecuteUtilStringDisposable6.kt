package com.melrenia.des.utils

import com.melrenia.des.base.BaseResult

import callback.ResultCallback

/**
 * Copies code, message and non-null data of the response into a new result
 * and hands it, together with the raw string, to the callback.
 */
internal class ExecuteUtilStringDisposable6(val actionString:ResultCallback<String, BaseResult<Any>, Unit>?)  : Function1<Pair<String, BaseResult<Any>>, BaseResult<Any>> {

    override fun invoke(it: Pair<String, BaseResult<Any>>): BaseResult<Any> {
        val result = BaseResult<Any>()
        result.code = it.second.code
        result.message = it.second.message
        // The `is Any` check fails only for null, so null data leaves the new result's default
        // data in place.
        if (it.second.data is Any) {
            result.data = it.second.data
        }
        actionString?.invoke(it.first, result)
        return result
    }
}
