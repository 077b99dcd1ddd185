/*
 * Runs when the subscription starts. If either display flag is set, it shows a loading indicator
 * with an empty message, and it then calls hideLoading unconditionally.
 */
package com.brivonia.login_ali.setting

import mvp.MvpView

import io.reactivex.disposables.Disposable

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class UploadShowLoading(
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
