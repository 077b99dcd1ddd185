/*
 * Converts a nullable Boolean result with toBooleanNonNull and forwards the non-null value to
 * onSuccess.
 */
package com.brivonia.login_ali.login

import com.melrenia.des.utils.toBooleanNonNull

internal class EmailResetPswOnSuccess(private val onSuccess: (Boolean) -> Unit):
    (Boolean?) -> Unit {

    override fun invoke(p1: Boolean?) {
        onSuccess(p1.toBooleanNonNull())
    }
}
