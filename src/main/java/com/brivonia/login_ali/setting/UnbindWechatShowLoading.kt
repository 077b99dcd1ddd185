/*
 * Subscription hook that receives the Disposable. It shows a loading indicator with an empty
 * message when either display flag is set, then calls hideLoading in every case.
 */
package com.brivonia.login_ali.setting

import mvp.MvpView

import io.reactivex.disposables.Disposable

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class UnbindWechatShowLoading(
    val isShowState: Boolean,
    val isOnlyLoading: Boolean,
    val mvpView: MvpView?
) : Lambda<Unit>(1), Function1<Disposable, Unit> {
    override fun invoke(p1: Disposable) {
        if (isShowState || isOnlyLoading) {
            mvpView?.showLoading("")
        }
        mvpView?.hideLoading()
    }
}
