/*
 * Takes a BaseResult of QuestionBean and ignores it, acting as a no-op handler.
 */
package com.brivonia.community

import com.melrenia.des.base.BaseResult

import kotlin.jvm.internal.Lambda

object PostQuestionExecute8 : Lambda<Unit>(1), (BaseResult<QuestionBean>) -> Unit {
    override fun invoke(result: BaseResult<QuestionBean>) {
    }
}
