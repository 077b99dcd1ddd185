/*
 * Runs when a request is subscribed. It shows a loading indicator with an empty message if needed,
 * then tells the view, if any, that the request has started.
 */
package com.brivonia.community

import mvp.MvpView

import io.reactivex.disposables.Disposable

import kotlin.jvm.internal.Lambda

class PostQuestionExecute3(private val isShowState: Boolean, private val isOnlyLoading: Boolean,
                                    private val mvpView: MvpView?) : Lambda<Unit>(1), (Disposable) -> Unit {
    override fun invoke(it: Disposable) {
        // Either flag alone is enough to show loading; with both flags false, only onRequestStart
        // runs.
        if (isShowState || isOnlyLoading)
            mvpView?.showLoading("")
        mvpView?.onRequestStart()
    }
}
