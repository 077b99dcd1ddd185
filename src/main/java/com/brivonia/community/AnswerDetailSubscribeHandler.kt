/*
 * Puts the view into a loading state when it receives the Disposable of a new subscription.
 */
package com.brivonia.community

import mvp.MvpView
import io.reactivex.disposables.Disposable

class AnswerDetailSubscribeHandler(
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: MvpView?
) : (Disposable) -> Unit {
    override fun invoke(disposable: Disposable) {
        // The page-level loading only shows when a state flag is set; the dialog always shows.
        if (isShowState || isOnlyLoading) {
            mvpView?.showLoading("")
        }
        mvpView?.showLoadingDialog()
    }
}
