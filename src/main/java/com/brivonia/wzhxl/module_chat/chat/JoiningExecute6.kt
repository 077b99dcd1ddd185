/*
 * Turns a tagged, untyped result into a BaseResult<String> by copying its code and message, gives
 * it with the tag to actionString, and also returns it downstream.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.base.BaseResult

class JoiningExecute6(private val actionString: ((String, BaseResult<String>) -> Unit)?) : Function1<Pair<String, BaseResult<Any>>, BaseResult<String>> {
    override fun invoke(it: Pair<String, BaseResult<Any>>): BaseResult<String> {
        val baseResult = BaseResult<String>()
        baseResult.code = it.second.code
        baseResult.message = it.second.message
        // Data is copied only when it is a String; for example, data 42 is not copied, so
        // baseResult.data stays as newly built.
        when (it.second.data) {
            is String -> {
                baseResult.data = it.second.data as String
            }
        }
        actionString?.invoke(it.first, baseResult)
        return baseResult
    }
}
