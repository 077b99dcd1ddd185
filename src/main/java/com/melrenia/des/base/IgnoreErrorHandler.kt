/*
 * Error callback that consumes any throwable passed to it and takes no further action.
 */
package com.melrenia.des.base

internal object IgnoreErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // 异常不弹出
    }
}
