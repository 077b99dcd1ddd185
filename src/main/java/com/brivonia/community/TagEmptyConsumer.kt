/*
 * Shared no-op consumer that accepts a tag-list result and does nothing with it.
 */
package com.brivonia.community

import com.melrenia.des.base.BaseResult

/**
 *
 *@ClassName TagEmptyConsumer
 *@Description 空回调
 */
object TagEmptyConsumer : (BaseResult<List<QuestionTagBeanItem>>) -> Unit {
    override fun invoke(p1: BaseResult<List<QuestionTagBeanItem>>) {

    }
}
