package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.base.BaseResult

/**
 * Result callback that accepts any string result and ignores it.
 */
object DeledeImIgnoreResult : (BaseResult<String>) -> Unit {
    override fun invoke(result: BaseResult<String>) {
    }
}
