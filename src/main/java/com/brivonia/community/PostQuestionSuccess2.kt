/*
 * Adapts a String-typed result to a QuestionBean success callback. On an accepted code it calls
 * onSuccess with the text and a null result, then asks the provider, if present, to complete task
 * "6".
 */
package com.brivonia.community

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.arouter.ARouterUtil

import kotlin.jvm.internal.Lambda

import callback.ResultCallback

internal class PostQuestionSuccess2(private val onSuccess: ResultCallback<String, BaseResult<QuestionBean>?, Unit>) : Lambda<Unit>(2),
        ResultCallback<String, BaseResult<String>?, Unit> {
    override fun invoke(text: String, result: BaseResult<String>?) {
        // Codes 1, 1029 and 1045 all count as a successful post
        if (result?.code == "1" || result?.code == "1029" || result?.code == "1045") {
            // The String payload is dropped, so onSuccess must accept a null result.
            onSuccess(text, null)
            ARouterUtil.getWzhProvider()?.toCompleteTask("6")
        }
    }
}
