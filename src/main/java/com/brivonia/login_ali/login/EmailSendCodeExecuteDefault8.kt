/*
 * Shared do-nothing consumer for BaseResult<String>, for places where a callback must be given.
 */
package com.brivonia.login_ali.login

import com.melrenia.des.base.BaseResult

object EmailSendCodeExecuteDefault8 :(BaseResult<String>) -> Unit {
    override fun invoke(disposable: BaseResult<String>) {
        // No-op callback.
    }
}
