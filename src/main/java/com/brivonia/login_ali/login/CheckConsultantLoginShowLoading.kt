/*
 * Subscribe callback that shows a loading indicator with an empty message when either flag is set,
 * then tells the view its request started in every case.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import io.reactivex.disposables.Disposable

class CheckConsultantLoginShowLoading(private val isShowState: Boolean, private val isOnlyLoading: Boolean, private val mvpView: MvpView?) : (Disposable) -> Unit {
    override fun invoke(disposable: Disposable) {
        if (isShowState || isOnlyLoading) {
            mvpView?.showLoading("")
        }
        mvpView?.onRequestStart()
    }

}
