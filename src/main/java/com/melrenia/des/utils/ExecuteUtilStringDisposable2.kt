package com.melrenia.des.utils

import mvp.MvpView

import com.melrenia.des.base.BaseResult

/**
 * Passes the result of a string request to the common error handling.
 */
internal class ExecuteUtilStringDisposable2(private val isShowState:Boolean, private val isOnlyLoading:Boolean, private val isToast:Boolean, private val mvpView:MvpView?) : Function1<Pair<String, BaseResult<Any?>>, Unit> {

    override fun invoke(it: Pair<String, BaseResult<Any?>>) {
        // Only the parsed result goes to error handling; the raw string in first is ignored.
        PresenterUtils.errorHandle(it.second, isShowState, isOnlyLoading, isToast, mvpView)
    }
}
