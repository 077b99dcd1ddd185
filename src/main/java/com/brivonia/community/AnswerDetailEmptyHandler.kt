/*
 * A shared no-op callback that ignores every typed answer result.
 */
package com.brivonia.community

import com.melrenia.des.base.BaseResult

object AnswerDetailEmptyHandler : (BaseResult<AnswerBean>) -> Unit {
    override fun invoke(result: BaseResult<AnswerBean>) {
    }
}
