/*
 * A no-op callback that accepts a string result and discards it.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.base.BaseResult

object PresenterChatStartingChatExecuteDefault8 : (BaseResult<String>) -> Unit {
    override fun invoke(p1: BaseResult<String>) {
        // Result is ignored.
    }

}
