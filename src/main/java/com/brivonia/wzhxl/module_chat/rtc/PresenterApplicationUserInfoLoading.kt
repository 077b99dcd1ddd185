/*
 * Receives a Disposable and does not use it; it calls showLoading when either flag is set, then
 * calls hideLoading every time.
 */
package com.brivonia.wzhxl.module_chat.rtc

import io.reactivex.disposables.Disposable
import mvp.MvpView

class PresenterApplicationUserInfoLoading(
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: MvpView?
) : Function1<Disposable, Unit> {

    override fun invoke(it: Disposable) {
        if (isShowState || isOnlyLoading) {
            mvpView?.showLoading("")
        }
        mvpView?.hideLoading()
    }
}
