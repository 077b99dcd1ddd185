/*
 * Wraps a success callback so it fires only for accepted result codes. It passes the text and
 * result through, then asks the provider, when one exists, to complete task "6".
 */
package com.brivonia.community

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.arouter.ARouterUtil

import kotlin.jvm.internal.Lambda

import callback.ResultCallback

internal class PostQuestionSuccess1(private val onSuccess: ResultCallback<String, BaseResult<QuestionBean>?, Unit>) : Lambda<Unit>(2),
        ResultCallback<String, BaseResult<QuestionBean>?, Unit> {
    override fun invoke(text: String, result: BaseResult<QuestionBean>?) {
        // Codes 1, 1029 and 1045 all count as a successful post
        if (result?.code == "1" || result?.code == "1029" || result?.code == "1045") {
            onSuccess(text, result)
            // Runs after onSuccess, so an exception thrown there skips this call.
            ARouterUtil.getWzhProvider()?.toCompleteTask("6")
        }
    }
}
