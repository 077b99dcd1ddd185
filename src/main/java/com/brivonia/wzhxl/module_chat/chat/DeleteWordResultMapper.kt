/*
 * Turns a key and raw result pair into a typed string result by copying code and message. Data is
 * kept only when it is a String.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.base.BaseResult
import callback.ResultCallback

class DeleteWordResultMapper(
    private val actionString: ResultCallback<String, BaseResult<String?>, Unit>?
) : (Pair<String, BaseResult<Any?>>) -> BaseResult<String?> {
    override fun invoke(it: Pair<String, BaseResult<Any?>>): BaseResult<String?> {
        val result: BaseResult<String?> = BaseResult()
        result.code = it.second.code
        result.message = it.second.message
        if (it.second.data is String) {
            result.data = it.second.data as String?
        }
        // The callback sees the key and typed result before it is passed on.
        actionString?.invoke(it.first, result)
        return result
    }
}
