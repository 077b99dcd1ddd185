/*
 * Error handler for a failed video-config request: it hides loading if loading or state display
 * was requested, then toasts the throwable with a network-error text.
 */
package com.brivonia.wzhxl.module_chat.rtc

import mvp.MvpView
import com.melrenia.des.utils.toastException
import kotlin.jvm.functions.Function1

class PresenterApplicationLauncherVideoConfigExecute9(
    private val isOnlyLoading: Boolean,
    private val isShowState: Boolean,
    private val mvpView: MvpView?
) : Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        if (isOnlyLoading || isShowState) {
            mvpView?.hideLoading()
        }
        p1.toastException("网络请求出错")
    }
}
