/*
 * Turns a raw getWords response, keyed by a string, into a result typed as a list of WordListBean
 * with the same code and message. It then gives the key and the typed result to the optional
 * callback and returns the result downstream.
 */
package com.brivonia.wzhxl.module_chat.chat

/**
 * Result mapper for getWords.
 */
internal class GetWordsResultMapper(
    private val actionString: callback.ResultCallback<String, com.melrenia.des.base.BaseResult<List<com.melrenia.des.common.model.WordListBean>>, Unit>?
) : (Pair<String, com.melrenia.des.base.BaseResult<Any>>) -> com.melrenia.des.base.BaseResult<List<com.melrenia.des.common.model.WordListBean>> {
    override fun invoke(it: Pair<String, com.melrenia.des.base.BaseResult<Any>>): com.melrenia.des.base.BaseResult<List<com.melrenia.des.common.model.WordListBean>> {
        val typeBaseResult = com.melrenia.des.base.BaseResult<List<com.melrenia.des.common.model.WordListBean>>()
        typeBaseResult.code = it.second.code
        typeBaseResult.message = it.second.message
        // Data is copied only when it is a mutable list; any other value, including null, leaves
        // data unassigned on the new result.
        if (it.second.data is MutableList<*>) {
            typeBaseResult.data = it.second.data as MutableList<com.melrenia.des.common.model.WordListBean>
        }
        actionString?.invoke(it.first, typeBaseResult)
        return typeBaseResult
    }
}
