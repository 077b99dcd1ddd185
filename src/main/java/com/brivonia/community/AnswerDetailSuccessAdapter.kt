/*
 * Passes each AnswerBean, null included, unchanged to the wrapped callback.
 */
package com.brivonia.community

class AnswerDetailSuccessAdapter(private val onSuccess: (AnswerBean?) -> Unit) : (AnswerBean?) -> Unit {
    override fun invoke(bean: AnswerBean?) {
        onSuccess.invoke(bean)
    }
}
