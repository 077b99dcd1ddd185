/*
 * Accepts a BaseResult of String and ignores it, acting as a no-op handler.
 */
package com.brivonia.community

import com.melrenia.des.base.BaseResult

import kotlin.jvm.internal.Lambda

object PostQuestionExecute17 : Lambda<Unit>(1), (BaseResult<String>) -> Unit {
    override fun invoke(it: BaseResult<String>) {
    }
}
