/*
 * Passes the nullable PreCodeBean straight to onSuccess, with no change and no null check.
 */
package com.brivonia.login_ali.login

import com.melrenia.des.common.model.PreCodeBean

internal class GetPreAuthInfoOnSuccess(private val onSuccess: (PreCodeBean?) -> Unit):(PreCodeBean?) -> Unit {
    override fun invoke(p1: PreCodeBean?) {
        onSuccess(p1)
    }
}
