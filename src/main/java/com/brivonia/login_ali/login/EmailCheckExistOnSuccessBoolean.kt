/*
 * Adapts a non-null boolean callback to accept nullable input via toBooleanNonNull.
 */
package com.brivonia.login_ali.login

import com.melrenia.des.utils.toBooleanNonNull

internal class EmailCheckExistOnSuccessBoolean(
    private val onSuccess: (Boolean) -> Unit,
) : (Boolean?) -> Unit {

    override fun invoke(b: Boolean?) {
        onSuccess(b.toBooleanNonNull())
    }
}
