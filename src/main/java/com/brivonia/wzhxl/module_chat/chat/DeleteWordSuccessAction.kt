/*
 * Reports a successful deleteWord to the caller; the result body is ignored and the callback
 * always receives null.
 */
package com.brivonia.wzhxl.module_chat.chat

/**
 * Success action for deleteWord.
 */
internal class DeleteWordSuccessAction(
    private val onSuccess: ((Any?) -> Unit)
) : (com.melrenia.des.base.BaseResult<*>) -> Unit {
    override fun invoke(it: com.melrenia.des.base.BaseResult<*>) {
        onSuccess(null)
    }
}
