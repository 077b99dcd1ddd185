/*
 * Subscribe callback for the upload request. It shows a loading indicator with an empty message
 * when either flag is set, then tells the view that a request started.
 */
package com.brivonia.login_ali.setting

import io.reactivex.disposables.Disposable
import mvp.MvpView

class SettingPresenterGetUpLoadFileExecuteDefault3(
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: MvpView?
) : (Disposable) -> kotlin.Unit {
    override fun invoke(disposable: Disposable) {
        if (isShowState || isOnlyLoading) {
            mvpView?.showLoading("")
        }
        // This call runs whatever the flags are, so onRequestStart fires even when no loading
        // indicator was shown.
        mvpView?.onRequestStart()
    }
}
