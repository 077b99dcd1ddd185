/*
 * Turns a keyed BaseResult<Any> into a BaseResult<String> by copying its code and message. It
 * hands the new result and its key to actionString, if one is set, and then returns it.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.base.BaseResult

/**
 * 将请求结果转换为字符串结果，并回调给 actionString
 */
class PresenterChatUpdateOnoffLineInlinedExecuteDefault6(private val actionString: ((key: String, BaseResult<String>) -> Unit)?) : (Pair<String, BaseResult<Any>>) -> BaseResult<String> {
    override fun invoke(resultPair: Pair<String, BaseResult<Any>>): BaseResult<String> {
        val result = BaseResult<String>()
        result.code = resultPair.second.code
        result.message = resultPair.second.message
        // Data that is not a String is not copied, so the new result's data keeps whatever value
        // BaseResult sets by default.
        if (resultPair.second.data is String) {
            result.data = (resultPair.second.data as String)
        }
        this.actionString?.invoke(resultPair.first, result)
        return result
    }
}
