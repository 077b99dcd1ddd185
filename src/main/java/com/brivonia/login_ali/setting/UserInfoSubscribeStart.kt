/*
 * Subscribe-start callback that shows a loading indicator with empty text when either flag is set
 * and then always switches the view to its content; the Disposable is not used.
 */
package com.brivonia.login_ali.setting

import mvp.MvpView
import io.reactivex.disposables.Disposable

class UserInfoSubscribeStart(
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: MvpView?
) : Function1<Disposable, Unit> {
    override fun invoke(disposable: Disposable) {
        if (isShowState || isOnlyLoading) {
            mvpView?.showLoading("")
        }
        mvpView?.showContent()
    }
}
