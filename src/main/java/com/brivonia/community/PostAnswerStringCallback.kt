/*
 * Routes a string result by code: "1", "1029" and "1045" call onSuccess with the string and no
 * result, and any other code shows an error on the presenter's view.
 */
package com.brivonia.community

import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.getEmpty

internal class PostAnswerStringCallback(
    private val onSuccess: (String, BaseResult<AnswerBean>?) -> Unit,
    private val presenter: QuestPresenter
) : (String, BaseResult<String>?) -> Unit {
    override fun invoke(p1: String, p2: BaseResult<String>?) {
        when (p2?.code) {
            "1", "1029", "1045" -> {
                onSuccess.invoke(p1, null)
            }

            else -> {
                // A null result reaches this branch too.
                presenter.getView()?.showErrorMessage(p2?.message.getEmpty())
            }
        }
    }
}
