/*
 * Passes the string produced by deleteWord to the success callback unchanged, even when it is
 * null.
 */
package com.brivonia.wzhxl.module_chat.chat

/**
 * String action for deleteWord.
 */
internal class DeleteWordStringAction(
    private val onSuccess: ((Any?) -> Unit)
) : (String?) -> Unit {
    override fun invoke(it: String?) {
        onSuccess(it)
    }
}
