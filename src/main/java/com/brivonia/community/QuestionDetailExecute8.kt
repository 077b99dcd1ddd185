/*
 * Takes a BaseResult of QuestionDetailBean and ignores it, acting as a no-op handler.
 */
package com.brivonia.community

import com.melrenia.des.base.BaseResult

import kotlin.jvm.internal.Lambda

object QuestionDetailExecute8 : Lambda<Unit>(1), (BaseResult<QuestionDetailBean>) -> Unit {
    override fun invoke(result: BaseResult<QuestionDetailBean>) {
    }
}
