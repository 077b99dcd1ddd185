/*
 * Builds a typed String result from a keyed raw one.
 */
package com.brivonia.community

import com.melrenia.des.base.BaseResult

// 将原始结果转换为BaseResult<String>并回调actionString
class PostAnswerResultMapper(
    private val actionString: ((String, BaseResult<String>) -> Unit)?
) : (Pair<String, BaseResult<Any>>) -> BaseResult<String> {
    override fun invoke(it: Pair<String, BaseResult<Any>>): BaseResult<String> {
        val result = BaseResult<String>()
        result.code = it.second.code
        result.message = it.second.message
        // Non-String or null data is not copied, so data keeps the default of a new BaseResult.
        if (it.second.data is String) {
            result.data = it.second.data as String?
        }
        // The callback gets the key and the same object that is then returned downstream.
        actionString?.invoke(it.first, result)
        return result
    }
}
