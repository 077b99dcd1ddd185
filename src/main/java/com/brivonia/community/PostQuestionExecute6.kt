/*
 * Turns a key plus an untyped result into a BaseResult of QuestionBean, then reports it to an
 * optional callback before returning it.
 */
package com.brivonia.community

import com.melrenia.des.base.BaseResult

import kotlin.jvm.internal.Lambda

import callback.ResultCallback

class PostQuestionExecute6(private val actionString: ResultCallback<String, BaseResult<QuestionBean>, Unit>?) : Lambda<BaseResult<QuestionBean>>(1), (Pair<String, BaseResult<Any>>) -> BaseResult<QuestionBean> {
    override fun invoke(it: Pair<String, BaseResult<Any>>): BaseResult<QuestionBean> {
        val outResult = BaseResult<QuestionBean>()
        outResult.code = it.second.code
        outResult.message = it.second.message
        // Any other data, including null, leaves data as the new BaseResult had it; code and
        // message are still copied.
        if (it.second.data is QuestionBean) {
            outResult.data = it.second.data as QuestionBean
        }
        // The callback receives the same object that is returned, so anything it changes is seen
        // downstream.
        actionString?.invoke(it.first, outResult)
        return outResult
    }
}
