/*
 * Discards the result's contents and always calls the success callback with null, whatever code
 * the result holds.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.WordListBean

class CreateWordSuccessHandler(
    private val onSuccess: (WordListBean?) -> Unit
) : (BaseResult<*>) -> Unit {
    override fun invoke(it: BaseResult<*>) {
        onSuccess(null)
    }
}
