/*
 * Turns a key plus an untyped result into a BaseResult of QuestionDetailBean, then reports it to
 * an optional callback before returning it.
 */
package com.brivonia.community

import com.melrenia.des.base.BaseResult

import kotlin.jvm.internal.Lambda

import callback.ResultCallback

class QuestionDetailExecute6(private val actionString: ResultCallback<String, BaseResult<QuestionDetailBean>, Unit>?) : Lambda<BaseResult<QuestionDetailBean>>(1), (Pair<String, BaseResult<Any>>) -> BaseResult<QuestionDetailBean> {
    override fun invoke(it: Pair<String, BaseResult<Any>>): BaseResult<QuestionDetailBean> {
        val outResult = BaseResult<QuestionDetailBean>()
        outResult.code = it.second.code
        outResult.message = it.second.message
        // Any other data, including null, leaves data as the new BaseResult had it; code and
        // message are still copied.
        if (it.second.data is QuestionDetailBean) {
            outResult.data = it.second.data as QuestionDetailBean
        }
        // The callback receives the same object that is returned, so anything it changes is seen
        // downstream.
        actionString?.invoke(it.first, outResult)
        return outResult
    }
}
