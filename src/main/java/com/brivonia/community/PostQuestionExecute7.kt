/*
 * Delivers a typed question result. Code "1" counts as success and hands the data, or null, to the
 * action. Any other code goes first to PresenterUtils.errorHandle and then to the optional error
 * callback.
 */
package com.brivonia.community

import mvp.MvpView

import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils

import kotlin.jvm.internal.Lambda

class PostQuestionExecute7(private val isHasNet: Boolean, private val isShowState: Boolean,
                                    private val isOnlyLoading: Boolean, private val mvpView: MvpView?,
                                    private val action: ((QuestionBean?) -> Unit)?, private val isToast: Boolean,
                                    private val errorAction: ((BaseResult<*>) -> Unit)?) : Lambda<Unit>(1), (BaseResult<QuestionBean>) -> Unit {

    override fun invoke(it: BaseResult<QuestionBean>) {
        if (it.code == "1") {
            // Loading is hidden here only when isHasNet is false and a loading flag is set; with
            // isHasNet true, this branch never hides it.
            if (!isHasNet && (isShowState || isOnlyLoading))
                mvpView?.hideLoading()

            if (it.data is QuestionBean) {
                action?.invoke(it.data as QuestionBean)
            } else {
                action?.invoke(null)
            }
        } else {
            // For example, code "0" runs errorHandle first, then errorAction with the same result.
            PresenterUtils.errorHandle(it, isShowState, isOnlyLoading, isToast, mvpView)
            errorAction?.invoke(it)
        }
    }
}
