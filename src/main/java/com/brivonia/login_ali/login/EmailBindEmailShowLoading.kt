/*
 * Subscribe callback that shows loading with an empty message if either flag is set, then always
 * signals request start to the view.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import io.reactivex.disposables.Disposable

class EmailBindEmailShowLoading(private val isShowState: Boolean, private val isOnlyLoading: Boolean, private val mvpView: MvpView?) : (Disposable) -> Unit {
    override fun invoke(disposable: Disposable) {
        if (isShowState || isOnlyLoading) {
            mvpView?.showLoading("")
        }
        mvpView?.onRequestStart()
    }

}
