/*
 * Supplies a BaseResult<String> handler that does nothing, for use where an error callback is
 * needed.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.base.BaseResult

/**
 * 默认的空错误回调
 */
object PresenterChatUpdateOnoffLineInlinedExecuteDefault8 : (BaseResult<String>) -> Unit {
    override fun invoke(result: BaseResult<String>) {
    }
}
