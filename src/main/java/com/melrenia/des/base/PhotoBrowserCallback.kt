/*
 * A no-argument callback whose invocation has no effect.
 */
package com.melrenia.des.base

private object PhotoBrowserCallback : () -> Unit {
    override fun invoke() {
    }
}
