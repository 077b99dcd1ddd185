/*
 * Runs when a request is subscribed: it shows loading with an empty message if either flag is set,
 * then shows the content view whatever the flags are.
 */
package com.brivonia.wzhxl.module_chat.chat

import mvp.MvpView
import io.reactivex.disposables.Disposable

internal class AgreementReadStart(
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: MvpView?
) : (Disposable) -> Unit {
    override fun invoke(it: Disposable) {
        if (isShowState || isOnlyLoading) {
            mvpView?.showLoading("")
        }
        mvpView?.showContent() }
}
