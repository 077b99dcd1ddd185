/*
 * Shared do-nothing consumer for BaseResult<PreCodeBean>, for places where a callback must be
 * supplied.
 */
package com.brivonia.login_ali.login

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.PreCodeBean

object GetPreAuthInfoExecuteDefault8 :(BaseResult<PreCodeBean>) -> Unit {
    override fun invoke(disposable: BaseResult<PreCodeBean>) {
        // No-op callback.
    }
}
