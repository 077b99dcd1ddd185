/*
 * Error callback that passes the Throwable, both display flags, the view and the optional
 * errorAction straight to PresenterUtils.onError, adding no logic of its own.
 */
package com.brivonia.login_ali.setting

import mvp.MvpView
import com.melrenia.des.utils.PresenterUtils

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class UnbindWechatErrorHandler(
    val isShowState: Boolean,
    val isOnlyLoading: Boolean,
    val mvpView: MvpView?,
    val errorAction: ((Any?) -> Unit)?
) : Lambda<Unit>(1), Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        PresenterUtils.onError(p1, isShowState, isOnlyLoading, mvpView, errorAction)
    }
}
