/*
 * Shows loading feedback on the view once a subscription hands over its Disposable.
 */
package com.brivonia.community

import mvp.MvpView
import io.reactivex.disposables.Disposable

class PostAnswerSubscribeHandler(
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: MvpView?
) : (Disposable) -> Unit {
    override fun invoke(disposable: Disposable) {
        // The page-level loading only shows when a state flag is set; the dialog below is shown
        // either way.
        if (isShowState || isOnlyLoading) {
            mvpView?.showLoading("")
        }
        mvpView?.showLoadingDialog()
    }
}
