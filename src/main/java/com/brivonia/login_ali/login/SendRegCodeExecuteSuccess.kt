/*
 * A handler that accepts a string result and discards it.
 */
package com.brivonia.login_ali.login

import com.melrenia.des.base.BaseResult

object SendRegCodeExecuteSuccess : (BaseResult<String>) -> Unit {
    override fun invoke(result: BaseResult<String>) {
    }
}
