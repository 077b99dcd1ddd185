/*
 * Passes each Throwable straight to PresenterUtils.onError as a plain callback.
 */
package com.melrenia.des.utils

object AsyncListErrorLogger : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        PresenterUtils.onError(it)
    }
}
