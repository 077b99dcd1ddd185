/*
 * Turns a keyed, untyped result into a tag-list result with the same code and message. It reports
 * the key and the new result to the optional callback, then returns it.
 */
package com.brivonia.community

import com.melrenia.des.base.BaseResult

/**
 *
 *@ClassName TagResultMapper
 *@Description 请求标签结果映射
 */
class TagResultMapper(
        private val actionString: ((String, BaseResult<List<QuestionTagBeanItem>>) -> Unit)?
) : (Pair<String, BaseResult<Any?>>) -> BaseResult<List<QuestionTagBeanItem>> {
    override fun invoke(it: Pair<String, BaseResult<Any?>>): BaseResult<List<QuestionTagBeanItem>> {
        val result = BaseResult<List<QuestionTagBeanItem>>()
        result.code = it.second.code
        result.message = it.second.message
        val dataTemp = it.second.data
        // Data that is not a MutableList, including null, leaves the new result's data null.
        if (dataTemp is MutableList<*>) {
            result.data = dataTemp as MutableList<QuestionTagBeanItem>
        }
        actionString?.invoke(it.first, result)
        return result
    }
}
