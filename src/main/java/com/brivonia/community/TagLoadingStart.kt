/*
 * Runs when a request is subscribed. It shows the view's loading indicator if either flag is set,
 * then always tells the view the request started.
 */
package com.brivonia.community

import mvp.MvpView

import io.reactivex.disposables.Disposable

/**
 *
 *@ClassName TagLoadingStart
 *@Description 显示loading
 */
class TagLoadingStart(
        private val isShowState: Boolean,
        private val isOnlyLoading: Boolean,
        private val mvpView: MvpView?
) : (Disposable) -> Unit {
    override fun invoke(t: Disposable) {
        if (isShowState || isOnlyLoading) {
            mvpView?.showLoading("")
        }
        mvpView?.onRequestStart()
    }
}
