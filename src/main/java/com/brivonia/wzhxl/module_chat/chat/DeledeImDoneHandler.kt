package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.base.BaseResult

/**
 * Completion callback that ignores the result's content and always reports null to onSuccess.
 */
private class DeledeImDoneHandler(
    private val onSuccess: (Any?) -> Unit,
) : (BaseResult<*>) -> Unit {
    override fun invoke(result: BaseResult<*>) {
        onSuccess(null)
    }
}
