/*
 * Adapts a callback that accepts a nullable bean so that it is called with a non-null bean.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.common.model.AgreetBean

internal class AgreementCreateOnSuccess(
    private val onSuccess: (AgreetBean?) -> Unit
) : (AgreetBean) -> Unit {
    override fun invoke(t: AgreetBean) {
        onSuccess(t)
    }
}
