/*
 * Passes a possibly null WordListBean unchanged to the success callback supplied at construction.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.common.model.WordListBean

class CreateWordBeanHandler(
    private val onSuccess: (WordListBean?) -> Unit
) : (WordListBean?) -> Unit {
    override fun invoke(bean: WordListBean?) {
        onSuccess(bean)
    }
}
