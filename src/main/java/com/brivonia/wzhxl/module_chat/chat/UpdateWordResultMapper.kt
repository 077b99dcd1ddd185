/*
 * Turns a raw updateWord response, keyed by a string, into a string-typed result with the same
 * code and message. It gives the key and the result to the optional callback, then returns the
 * result.
 */
package com.brivonia.wzhxl.module_chat.chat

/**
 * Result mapper for updateWord.
 */
internal class UpdateWordResultMapper(
    private val actionString: callback.ResultCallback<String, com.melrenia.des.base.BaseResult<String>, Unit>?
) : (Pair<String, com.melrenia.des.base.BaseResult<Any>>) -> com.melrenia.des.base.BaseResult<String> {
    override fun invoke(it: Pair<String, com.melrenia.des.base.BaseResult<Any>>): com.melrenia.des.base.BaseResult<String> {
        val typeBaseResult = com.melrenia.des.base.BaseResult<String>()
        typeBaseResult.code = it.second.code
        typeBaseResult.message = it.second.message
        // Data that is not a string, including null, is not copied.
        if (it.second.data is String) {
            typeBaseResult.data = it.second.data as String
        }
        actionString?.invoke(it.first, typeBaseResult)
        return typeBaseResult
    }
}
