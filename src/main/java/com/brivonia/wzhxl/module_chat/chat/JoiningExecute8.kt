/*
 * Handler that ignores any String result it receives and does nothing on either success or
 * failure.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.base.BaseResult

object JoiningExecute8 : Function1<BaseResult<String>, Unit> {
    override fun invoke(p1: BaseResult<String>) {

    }
}
