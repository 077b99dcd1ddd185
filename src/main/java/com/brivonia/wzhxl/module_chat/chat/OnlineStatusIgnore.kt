/*
 * Callback that accepts any BaseResult, whatever its data type, and ignores it.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.base.BaseResult

internal object OnlineStatusIgnore : (BaseResult<*>) -> Unit {
    override fun invoke(result: BaseResult<*>) {
    }

}
