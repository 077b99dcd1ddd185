/*
 * Forwards a Throwable to PresenterUtils.onError along with the loading flags, view and optional
 * errorAction captured at construction, so one instance can serve a whole request chain.
 */
package com.melrenia.des.utils

import mvp.MvpView

import com.melrenia.des.base.BaseResult

internal class ExecuteErrorHandler(private val isShowState: Boolean, private val isOnlyLoading: Boolean,
                                   private val mvpView: MvpView?, private val errorAction: ((BaseResult<*>) -> Unit)?) : ((Throwable) -> Unit) {
    override fun invoke(p1: Throwable) {
        PresenterUtils.onError(p1, isShowState, isOnlyLoading, mvpView, errorAction)
    }
}
