/*
 * Reports a successful getWords without its data; the result is ignored and the callback always
 * receives null.
 */
package com.brivonia.wzhxl.module_chat.chat

/**
 * Success action for getWords.
 */
internal class GetWordsSuccessAction(
    private val onSuccess: ((List<com.melrenia.des.common.model.WordListBean>?) -> Unit)
) : (com.melrenia.des.base.BaseResult<*>) -> Unit {
    override fun invoke(it: com.melrenia.des.base.BaseResult<*>) {
        onSuccess(null)
    }
}
