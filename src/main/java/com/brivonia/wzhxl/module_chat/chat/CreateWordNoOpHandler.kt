/*
 * A single shared consumer of word-list results whose invoke has no effect.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.WordListBean

object CreateWordNoOpHandler : (BaseResult<WordListBean?>) -> Unit {
    override fun invoke(result: BaseResult<WordListBean?>) {
        // ignore
    }
}
