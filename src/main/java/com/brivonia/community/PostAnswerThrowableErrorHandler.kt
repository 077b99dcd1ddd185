/*
 * Gives every Throwable to PresenterUtils.onError together with the state flags, the view and an
 * optional callback typed for BaseResult<Any>, all of them fixed when the handler was built.
 */
package com.brivonia.community

import mvp.MvpView
import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils

class PostAnswerThrowableErrorHandler(
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: MvpView?,
    private val errorAction: ((BaseResult<*>) -> Unit)?
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        PresenterUtils.onError(
            e,
            isShowState,
            isOnlyLoading,
            mvpView,
            errorAction
        )
    }
}
