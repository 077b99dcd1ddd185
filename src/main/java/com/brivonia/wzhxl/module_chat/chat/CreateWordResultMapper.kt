/*
 * Turns a key and raw result pair into a typed word-list result by copying code and message. Data
 * is kept only when it is a WordListBean and otherwise stays at BaseResult's default.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.WordListBean
import callback.ResultCallback

class CreateWordResultMapper(
    private val actionString: ResultCallback<String, BaseResult<WordListBean?>, Unit>?
) : (Pair<String, BaseResult<Any?>>) -> BaseResult<WordListBean?> {
    override fun invoke(it: Pair<String, BaseResult<Any?>>): BaseResult<WordListBean?> {
        val result: BaseResult<WordListBean?> = BaseResult()
        result.code = it.second.code
        result.message = it.second.message
        if (it.second.data is WordListBean) {
            result.data = it.second.data as WordListBean?
        }
        // The callback sees the key and typed result before it is returned downstream.
        actionString?.invoke(it.first, result)
        return result
    }
}
