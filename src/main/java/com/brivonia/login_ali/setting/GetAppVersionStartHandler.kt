/*
 * Runs when the request is subscribed: shows a loading indicator with empty text if either flag is
 * set, then calls onRequestStart on the view.
 */
package com.brivonia.login_ali.setting

import mvp.MvpView
import io.reactivex.disposables.Disposable

class GetAppVersionStartHandler(
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: MvpView?
) : Function1<Disposable, Unit> {
    override fun invoke(it: Disposable) {
        if (isShowState || isOnlyLoading)
            mvpView?.showLoading("")
        mvpView?.onRequestStart()
    }
}
