/*
 * Boolean result callback whose body ignores the result and does nothing with it.
 */
package com.melrenia.des.base

internal object LogPayCallback : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
    }
}
