/*
 * Forwards a possibly null AgreetBean unchanged to the success callback given at construction.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.common.model.AgreetBean

class AgreementCreateBeanHandler(
    private val onSuccess: (AgreetBean?) -> Unit
) : (AgreetBean?) -> Unit {
    override fun invoke(bean: AgreetBean?) {
        onSuccess(bean)
    }
}
