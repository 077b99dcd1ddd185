/*
 * Runs with the WeChat-login request's Disposable, which it ignores. It shows loading with an
 * empty message if either display flag is set, then always tells the view the request has started.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import io.reactivex.disposables.Disposable

/**
 * 微信登录，
 * 请求开始时的转菊花
 */

class LoginByWechatExecuteLoading(
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: MvpView?
) : (Disposable) -> Unit {
    override fun invoke(disposable: Disposable) {
        if (isShowState || isOnlyLoading) {
            mvpView?.showLoading("")
        }
        mvpView?.onRequestStart()
    }
}
