/*
 * Turns a pair of a string and an untyped BaseResult into a BaseResult<String> by copying its code
 * and message. It reports the new result, with the pair's string, to actionString and then returns
 * it.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.base.BaseResult

class RecallResultMapper(private val actionString: ((String, BaseResult<String>) -> Unit)?) :
    (Pair<String, BaseResult<*>>) -> BaseResult<String> {
    override fun invoke(it: Pair<String, BaseResult<*>>): BaseResult<String> {
        val processResult = BaseResult<String>()
        val result = it.second
        processResult.code = result.code
        processResult.message = result.message
        (result.data as? String)?.let {
            processResult.data = it
        }
        actionString?.invoke(it.first, processResult)
        return processResult
    }

}
