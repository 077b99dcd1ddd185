package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.base.BaseResult
import callback.ResultCallback

/**
 * Converts a keyed untyped result into a string result and reports it to the optional callback
 * under the same key before returning it.
 */
class DeledeImResultMapper(private val actionString: ResultCallback<String, BaseResult<String>, Unit>?) : (Pair<String, BaseResult<Any>>) -> BaseResult<String>{
    override fun invoke(pair: Pair<String, BaseResult<Any>>): BaseResult<String> {
        val res = BaseResult<String>()
        res.code = pair.second.code
        res.message = pair.second.message
        // Data is copied only when it is already a String; any other payload leaves the new
        // result's data at its default.
        if (pair.second.data is String)
            res.data = pair.second.data as String
        actionString?.invoke(pair.first, res)
        return res
    }

}
