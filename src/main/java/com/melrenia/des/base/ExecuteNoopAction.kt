/*
 * A result handler that ignores every result, for callers wanting none.
 */
package com.melrenia.des.base

object ExecuteNoopAction : (BaseResult<String>) -> Unit {
    override fun invoke(result: BaseResult<String>) {
    }
}
