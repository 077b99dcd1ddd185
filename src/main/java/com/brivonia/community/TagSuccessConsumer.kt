/*
 * Thin wrapper that passes a received tag list unchanged to the onSuccess function it was built
 * with.
 */
package com.brivonia.community

/**
 *
 *@ClassName TagSuccessConsumer
 *@Description 成功回调
 */
internal class TagSuccessConsumer(
        private val onSuccess: (list: List<QuestionTagBeanItem>) -> Unit
) : (List<QuestionTagBeanItem>) -> Unit {
    override fun invoke(it: List<QuestionTagBeanItem>) {
        onSuccess(it)
    }
}
