package com.brivonia.wzhxl.module_chat.chat

import mvp.MvpView
import io.reactivex.disposables.Disposable

/**
 * Runs when a request is subscribed. It shows loading when either the state or the loading-only
 * flag is set, then always clears any earlier error on the view.
 */
class DeledeImStartAction(private val isShowState: Boolean,
                          private val isOnlyLoading: Boolean,
                          private val mvpView: MvpView?) : (Disposable) -> Unit{
    override fun invoke(disposable: Disposable) {
        if (isShowState || isOnlyLoading) {
            mvpView?.showLoading("")
        }
        mvpView?.hideError()
    }
}
