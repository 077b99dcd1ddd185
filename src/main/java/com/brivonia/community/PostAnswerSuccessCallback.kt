/*
 * Stores the result's answer id on the draft tag, then for codes "1", "1029" and "1045" calls
 * onSuccess and toCompleteTask("6"); other codes show the result's message as an error.
 */
package com.brivonia.community

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.model.PostTagBean
import com.melrenia.des.utils.getEmpty

internal class PostAnswerSuccessCallback(
    private val draftTagBean: PostTagBean?,
    private val onSuccess: (String, BaseResult<AnswerBean>?) -> Unit,
    private val presenter: QuestPresenter
) : (String, BaseResult<AnswerBean>?) -> Unit {
    override fun invoke(p1: String, p2: BaseResult<AnswerBean>?) {
        // Runs before the code check, so a failed or null result sets answerId to null.
        draftTagBean?.answerId = p2?.data?.id

        when (p2?.code) {
            "1", "1029", "1045" -> {
                onSuccess.invoke(p1, p2)

                ARouterUtil.getWzhProvider()?.toCompleteTask("6")
            }

            else -> {
                presenter.getView()?.showErrorMessage(p2?.message.getEmpty())
            }
        }
    }
}
