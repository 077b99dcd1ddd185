/*
 * No-argument action whose body is empty, so invoking it has no effect.
 */
package com.melrenia.des.base

internal object OnMessageEventAction : () -> Unit {
    override fun invoke() {

    }
}
