/*
 * Subscribe-time hook: it shows a loading indicator with an empty message when either flag is set,
 * then calls onRequestStart on any non-null view.
 */
package com.brivonia.wzhxl.module_chat.chat

import mvp.MvpView
import io.reactivex.disposables.Disposable

class JoiningExecute3(private val isShowState: Boolean, private val isOnlyLoading: Boolean, private val mvpView: MvpView?) : Function1<Disposable, Unit> {
    override fun invoke(it: Disposable) {
        if (isShowState || isOnlyLoading) {
            mvpView?.showLoading("")
        }
        mvpView?.onRequestStart()
    }
}
