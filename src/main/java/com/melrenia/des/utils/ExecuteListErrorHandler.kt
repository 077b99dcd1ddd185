/*
 * Takes a (String, BaseResult) pair and passes only the BaseResult, with the stored flags, toast
 * switch and view, to PresenterUtils.errorHandle; the String element is dropped.
 */
package com.melrenia.des.utils

import mvp.MvpView

import com.melrenia.des.base.BaseResult

class ExecuteListErrorHandler(private val isShowState: Boolean, private val isOnlyLoading: Boolean,
                              private val isToast: Boolean,
                              private val mvpView: MvpView?) : (Pair<String, BaseResult<Any>>) -> Unit {
    override fun invoke(p1: Pair<String, BaseResult<Any>>) {
        PresenterUtils.errorHandle(p1.second, isShowState, isOnlyLoading, isToast, mvpView)
    }
}
