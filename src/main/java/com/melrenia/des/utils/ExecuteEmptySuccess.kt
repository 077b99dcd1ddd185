/*
 * A BaseResult callback that ignores its argument, for when success needs nothing.
 */
package com.melrenia.des.utils

import com.melrenia.des.base.BaseResult

internal object ExecuteEmptySuccess : ((BaseResult<Any>) -> Unit) {
    override fun invoke(p1: BaseResult<Any>) {
        // do nothing
    }
}
