/*
 * String-result callback that discards every result without any effect.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.base.BaseResult

object RecallIgnore : (BaseResult<String>) -> Unit {
    override fun invoke(result: BaseResult<String>) {
    }

}
