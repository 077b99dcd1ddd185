/*
 * Rebuilds a pair's BaseResult as a new result carrying code, message and list data, then reports
 * it with the pair's String to actionString.
 */
package com.melrenia.des.utils

import com.melrenia.des.base.BaseResult

class ExecuteListMapper(private val actionString: ((String, BaseResult<*>) -> Unit)?) : (Pair<String, BaseResult<Any>>) -> BaseResult<Any> {
    override fun invoke(p1: Pair<String, BaseResult<Any>>): BaseResult<Any> {
        val result = BaseResult<Any>()
        result.code = p1.second.code
        result.message = p1.second.message

        // Only list data is carried over to the new result
        if(p1.second.data is MutableList<*>) {
            result.data = p1.second.data as MutableList<Any>
        }


        // The callback gets the new copy, not the original result.
        actionString?.invoke(p1.first, result)
        return result
    }
}
