/*
 * Adapter that turns a nullable Boolean into a non-null one via toBooleanNonNull and passes it to
 * onSuccess.
 */
package com.brivonia.login_ali.login

import com.melrenia.des.utils.toBooleanNonNull

internal class EmailBindEmailBooleanOnSuccess(private val onSuccess: (Boolean) -> Unit) : (Boolean?) -> Unit {
    override fun invoke(it: Boolean?) {
        onSuccess(it.toBooleanNonNull())
    }
}
