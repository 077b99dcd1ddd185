/*
 * A single shared consumer of string results whose invoke does nothing.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.base.BaseResult

object DeleteWordNoOpHandler : (BaseResult<String?>) -> Unit {
    override fun invoke(result: BaseResult<String?>) {
        // ignore
    }
}
