/*
 * Request-start callback that ignores the Disposable it receives and shows loading with an empty
 * message when either flag is set.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import io.reactivex.disposables.Disposable

//emailResetPsw编译时生成
class LoginPresenterEmailResetPswExecute3(
        private val isShowState: Boolean,
        private val isOnlyLoading: Boolean,
        private val mvpView: MvpView?
) : Function1<Disposable, Unit> {
    override fun invoke(it: Disposable) {
        if (isShowState || isOnlyLoading) {
            mvpView?.showLoading("")
        }
        // Runs whether or not loading was shown; a null mvpView makes both calls no-ops.
        mvpView?.onRequestStart()
    }
}
