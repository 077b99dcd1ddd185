/*
 * Ignores the result it receives and calls the success callback with null instead of any data.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.AgreetBean

internal class AgreementCreateOnSuccessBase(
    private val onSuccess: (AgreetBean?) -> Unit,
) : (BaseResult<*>) -> Unit {
    override fun invoke(t: BaseResult<*>) {
        onSuccess(null)
    }
}
