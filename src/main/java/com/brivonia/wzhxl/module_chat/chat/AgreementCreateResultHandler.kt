/*
 * Ignores the result's code and data and always calls the success callback with null, even for an
 * error code.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.AgreetBean

class AgreementCreateResultHandler(
    private val onSuccess: (AgreetBean?) -> Unit
) : (BaseResult<*>) -> Unit {
    override fun invoke(it: BaseResult<*>) {
        onSuccess(null)
    }
}
