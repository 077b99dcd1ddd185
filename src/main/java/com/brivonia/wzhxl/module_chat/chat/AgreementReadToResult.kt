/*
 * Converts a string-and-untyped-result pair into a typed result, copying the code and message; the
 * data is copied only when it is an AgreetBean and is otherwise left unset.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.AgreetBean
import callback.ResultCallback

internal class AgreementReadToResult(
    private val actionString: ResultCallback<String, BaseResult<AgreetBean>, Unit>?
) : (Pair<String, BaseResult<Any>>) -> BaseResult<AgreetBean> {
    override fun invoke(it: Pair<String, BaseResult<Any>>): BaseResult<AgreetBean> {
        val result = BaseResult<AgreetBean>()
        result.code = it.second.code
        result.message = it.second.message
        (it.second.data as? AgreetBean)?.let { bean1 ->
            result.data = bean1
        }
        // The optional callback receives the string and the new result before the result is
        // returned.
        actionString?.invoke(it.first, result)
        return result
    }
}
