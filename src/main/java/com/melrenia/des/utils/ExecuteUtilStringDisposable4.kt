/*
 * This class serves as a Throwable callback. It passes each request error to
 * PresenterUtils.onError, along with the display flags, view and optional error action that were
 * fixed at construction.
 */
package com.melrenia.des.utils

import mvp.MvpView

import com.melrenia.des.base.BaseResult

/**
 * Forwards a request error to the common error handling.
 */
internal class ExecuteUtilStringDisposable4(private val isShowState:Boolean, private val isOnlyLoading:Boolean, private val mvpView:MvpView?, private val errorAction:Function1<BaseResult<*>, Unit>?) : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        PresenterUtils.onError(it, isShowState, isOnlyLoading, mvpView, errorAction)
    }
}
