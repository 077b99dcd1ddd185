/*
 * Called with the request's Disposable. It shows loading with empty text only when state display
 * or loading was requested, and it switches the view to content in every case.
 */
package com.brivonia.wzhxl.module_chat.rtc

import mvp.MvpView
import io.reactivex.disposables.Disposable
import kotlin.jvm.functions.Function1

class PresenterApplicationLauncherVideoConfigExecute3(
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: MvpView?
) : Function1<Disposable, Unit> {
    override fun invoke(p1: Disposable) {
        if (isShowState || isOnlyLoading) {
            mvpView?.showLoading("")
        }
        mvpView?.showContent()
    }
}
