/*
 * On subscription, calls showLoading with an empty message when either loading flag is set, and
 * calls onRequestStart on the view whenever a view is present.
 */
package com.brivonia.community

import io.reactivex.disposables.Disposable
import mvp.MvpView

class PostQuestionStartLoading(
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: MvpView?
) : (Disposable) -> Unit {
    override fun invoke(p1: Disposable) {
        if (isShowState || isOnlyLoading) {
            mvpView?.showLoading("")
        }

        mvpView?.onRequestStart()
    }
}
