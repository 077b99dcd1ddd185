/*
 * Runs on subscription. It shows an empty-text loading state when either flag is set, then always
 * calls showContent.
 */
package com.brivonia.wzhxl.module_chat.chat

import mvp.MvpView
import io.reactivex.disposables.Disposable

internal class PresenterChatUpdateOnoffLineExecuteDefault3(
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: MvpView?
) : (Disposable) -> Unit {
    override fun invoke(p1: Disposable) {
        if (isShowState || isOnlyLoading) mvpView?.showLoading("")
        mvpView?.showContent()
    }
}
