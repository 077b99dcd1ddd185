/*
 * Boolean callback that accepts a result and returns without acting on it.
 */
package com.melrenia.des.base

internal object OnResumeDialogCallback : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {

    }
}
