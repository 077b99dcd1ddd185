/*
 * Subscribe callback that shows loading with an empty message when either flag is set and in every
 * case asks the view to show content.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import io.reactivex.disposables.Disposable

class EmailCheckSendCodeShowLoading(
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: MvpView?,
) : (Disposable) -> Unit {

    override fun invoke(it: Disposable) {
        if (isShowState || isOnlyLoading) {
            mvpView?.showLoading("")
        }
        mvpView?.showContent()
    }
}
