/*
 * Passes the word list from getWords, which may be null, to the success callback unchanged.
 */
package com.brivonia.wzhxl.module_chat.chat

/**
 * List action for getWords.
 */
internal class GetWordsListAction(
    private val onSuccess: ((List<com.melrenia.des.common.model.WordListBean>?) -> Unit)
) : (List<com.melrenia.des.common.model.WordListBean>?) -> Unit {
    override fun invoke(it: List<com.melrenia.des.common.model.WordListBean>?) {
        onSuccess(it)
    }
}
