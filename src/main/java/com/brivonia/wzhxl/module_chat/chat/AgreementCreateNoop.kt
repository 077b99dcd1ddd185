/*
 * A typed result handler that ignores every result it receives and does nothing.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.AgreetBean

internal object AgreementCreateNoop : (BaseResult<AgreetBean>) -> Unit {
    override fun invoke(result: BaseResult<AgreetBean>) {
    }
}
