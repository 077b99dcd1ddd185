/*
 * Runs when the getWords subscription starts. It shows a loading indicator with an empty message
 * if either flag is set, and it always notifies a non-null view that the request has started.
 */
package com.brivonia.wzhxl.module_chat.chat

/**
 * Loading action for getWords.
 */
internal class GetWordsLoadingAction(
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: mvp.MvpView?
) : (io.reactivex.disposables.Disposable) -> Unit {
    override fun invoke(it: io.reactivex.disposables.Disposable) {
        if (isShowState || isOnlyLoading) {
            mvpView?.showLoading("")
        }
        mvpView?.onRequestStart()
    }
}
