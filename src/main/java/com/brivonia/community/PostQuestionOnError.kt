/*
 * Throwable callback for the question request that passes the error, both loading flags, the view
 * and errorAction straight to PresenterUtils.onError.
 */
package com.brivonia.community

import com.melrenia.des.utils.PresenterUtils
import mvp.MvpView
import com.melrenia.des.base.BaseResult

class PostQuestionOnError(
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: MvpView?,
    private val errorAction: ((BaseResult<*>) -> Unit)?
) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        PresenterUtils.onError(p1, isShowState, isOnlyLoading, mvpView, errorAction)
    }
}
