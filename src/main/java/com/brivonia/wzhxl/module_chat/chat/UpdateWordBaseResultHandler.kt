/*
 * Adapts a BaseResult callback to onSuccess, always passing null so the result's contents are
 * dropped.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.base.BaseResult

internal class UpdateWordBaseResultHandler(
    private val onSuccess: (Any?) -> Unit,
) : (BaseResult<*>) -> Unit {
    override fun invoke(result: BaseResult<*>) = onSuccess(null)
}
