/*
 * On subscribe, shows loading with an empty message if either flag is set, then calls
 * onRequestStart whenever the view is present.
 */
package com.brivonia.wzhxl.module_chat.chat

import mvp.MvpView
import io.reactivex.disposables.Disposable

class CreateWordStartHandler(
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: MvpView?
) : (Disposable) -> Unit {
    override fun invoke(disposable: Disposable) {
        if (isShowState || isOnlyLoading) {
            mvpView?.showLoading("")
        }
        mvpView?.onRequestStart()
    }
}
