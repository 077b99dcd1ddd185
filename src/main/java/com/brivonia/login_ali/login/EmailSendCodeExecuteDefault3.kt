/*
 * Runs when a request is subscribed. It shows a blank loading view only if isShowState or
 * isOnlyLoading is set, then calls onRequestStart every time.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import io.reactivex.disposables.Disposable

class EmailSendCodeExecuteDefault3(private val isShowState:Boolean,private val isOnlyLoading:Boolean,
                                   private val mvpView: MvpView?):(Disposable) -> Unit{
    override fun invoke(disposable: Disposable) {
        if (isShowState||isOnlyLoading){
            mvpView?.showLoading("")
        }
        mvpView?.onRequestStart()
    }
}
