/*
 * Takes a string/result pair and sends only its result, with the loading and toast flags and the
 * view, to PresenterUtils.errorHandle; the string part is ignored.
 */
package com.brivonia.community

import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils
import mvp.MvpView

class PostQuestionPairErrorHandler(
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val isToast: Boolean,
    private val mvpView: MvpView?
) : (Pair<String, BaseResult<Any>>) -> Unit {
    override fun invoke(p1: Pair<String, BaseResult<Any>>) {
        PresenterUtils.errorHandle(p1.second, isShowState, isOnlyLoading, isToast, mvpView)
    }
}
