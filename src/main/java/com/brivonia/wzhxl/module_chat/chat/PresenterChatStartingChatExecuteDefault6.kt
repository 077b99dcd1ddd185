/*
 * Turns a pair of a string and a BaseResult<Any> into a BaseResult<String>, then hands the pair's
 * first element and the new result to actionString.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.base.BaseResult
import kotlin.Pair
import callback.ResultCallback

internal class PresenterChatStartingChatExecuteDefault6(
    private val actionString: ResultCallback<String, BaseResult<String>, Unit>?
) : (Pair<String, BaseResult<Any>>) -> BaseResult<String> {
    override fun invoke(p1: Pair<String, BaseResult<Any>>): BaseResult<String> {
        val result = BaseResult<String>()
        result.code = p1.second.code
        result.message = p1.second.message
        (p1.second.data as? String)?.let {
            result.data = it
        }
        actionString?.invoke(p1.first, result)
        return result
    }
}
