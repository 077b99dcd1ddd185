/*
 * A Boolean callback that does nothing with its value.
 */
package com.melrenia.des.base

private object BindMobileDialogCallback : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
    }
}
