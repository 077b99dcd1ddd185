/*
 * Error callback that hands the Throwable, both display flags, the view and the optional
 * errorAction directly to PresenterUtils.onError without extra logic.
 */
package com.brivonia.login_ali.setting

import mvp.MvpView
import com.melrenia.des.utils.PresenterUtils

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class UploadErrorHandler(
    val isShowState: Boolean,
    val isOnlyLoading: Boolean,
    val mvpView: MvpView?,
    val errorAction: ((Any?) -> Unit)?
) : Lambda<Unit>(1), Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        PresenterUtils.onError(p1, isShowState, isOnlyLoading, mvpView, errorAction)
    }
}
