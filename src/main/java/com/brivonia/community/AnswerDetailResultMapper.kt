/*
 * Builds a new typed result from a keyed raw one.
 */
package com.brivonia.community

import com.melrenia.des.base.BaseResult

// 将原始结果转换为BaseResult<AnswerBean>并回调actionString
class AnswerDetailResultMapper(
    private val actionString: ((String, BaseResult<AnswerBean>) -> Unit)?
) : (Pair<String, BaseResult<Any>>) -> BaseResult<AnswerBean> {
    override fun invoke(it: Pair<String, BaseResult<Any>>): BaseResult<AnswerBean> {
        val result = BaseResult<AnswerBean>()
        result.code = it.second.code
        result.message = it.second.message
        // Data of any other type, null included, is left out, so data keeps the default of a new
        // BaseResult.
        if (it.second.data is AnswerBean) {
            result.data = it.second.data as AnswerBean?
        }
        // The callback gets the key and the same object that is returned, so later handlers see
        // any changes it makes.
        actionString?.invoke(it.first, result)
        return result
    }
}
