/*
 * Adapter that ignores any result and always calls onSuccess with false.
 */
package com.brivonia.login_ali.login

import com.melrenia.des.base.BaseResult

internal class EmailBindEmailFalseOnSuccess(private val onSuccess: (Boolean) -> Unit) : (BaseResult<*>) -> Unit {
    override fun invoke(it: BaseResult<*>) {
        onSuccess(false)
    }
}
