/*
 * Runs when a subscription starts. It shows a loading indicator with an empty message if either
 * flag is set, then always switches the view to its content state.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import io.reactivex.disposables.Disposable

class SendRegCodeExecuteLoading(private val isShowState: Boolean, private val isOnlyLoading: Boolean, private val mvpView: MvpView?) : (Disposable) -> Unit {
    override fun invoke(d: Disposable) {
        if (isShowState || isOnlyLoading) {
            mvpView?.showLoading("")
        }
        mvpView?.showContent()
    }
}
