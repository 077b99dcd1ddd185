/*
 * String result callback that does nothing with the result it gets.
 */
package com.brivonia.community

import com.melrenia.des.base.BaseResult

object PostAnswerStringNoop : (BaseResult<String>) -> Unit {
    override fun invoke(p1: BaseResult<String>) {
    }
}
