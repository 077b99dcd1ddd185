package com.melrenia.des.utils

import mvp.MvpView

import io.reactivex.disposables.Disposable

/**
 * Called on subscribe: shows the loading view if requested and notifies the view
 * that the request has started.
 */
internal class ExecuteUtilStringDisposable3(val isShowState:Boolean, val isOnlyLoading:Boolean, val mvpView:MvpView?) : Function1<Disposable, Unit> {

    override fun invoke(it: Disposable) {
        // Either flag shows loading; onRequestStart is called on every subscribe, even when no
        // loading is shown.
        if (isShowState || isOnlyLoading) {
            mvpView?.showLoading("")
        }
        mvpView?.onRequestStart()
    }
}
