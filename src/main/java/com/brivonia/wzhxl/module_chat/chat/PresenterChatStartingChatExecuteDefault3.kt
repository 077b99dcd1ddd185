/*
 * Runs when the request is subscribed. It shows an empty-text loading state only if either flag is
 * set, then always calls showContent. The Disposable itself is unused.
 */
package com.brivonia.wzhxl.module_chat.chat

import mvp.MvpView
import io.reactivex.disposables.Disposable

internal class PresenterChatStartingChatExecuteDefault3(
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: MvpView?
) : (Disposable) -> Unit {
    override fun invoke(p1: Disposable) {
        if (isShowState || isOnlyLoading) mvpView?.showLoading("")
        mvpView?.showContent()
    }
}
