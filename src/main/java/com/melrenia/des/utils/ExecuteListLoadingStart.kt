/*
 * Runs on subscribe: shows a loading indicator with empty text if either flag is set, then always
 * tells the view the request started.
 */
package com.melrenia.des.utils

import mvp.MvpView

import io.reactivex.disposables.Disposable

class ExecuteListLoadingStart(private val isShowState: Boolean, private val isOnlyLoading: Boolean,
                              private val mvpView: MvpView?) : ((Disposable) -> Unit) {
    override fun invoke(p1: Disposable) {
        if (isShowState || isOnlyLoading) {
            mvpView?.showLoading("")
        }
        mvpView?.onRequestStart()
        return
    }
}
