/*
 * Error-path adapter that ignores the result and reports false to the boolean callback.
 */
package com.brivonia.login_ali.login

import com.melrenia.des.base.BaseResult

internal class EmailCheckExistOnSuccessFalse(
    private val onSuccess: (Boolean) -> Unit,
) : (BaseResult<*>) -> Unit {

    override fun invoke(it: BaseResult<*>) {
        onSuccess(false)
    }
}
