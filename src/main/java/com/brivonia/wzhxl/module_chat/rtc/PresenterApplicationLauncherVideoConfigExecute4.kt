/*
 * Forwards a request Throwable to PresenterUtils.onError, along with the loading flags, the view
 * and the optional errorAction captured at construction.
 */
package com.brivonia.wzhxl.module_chat.rtc

import mvp.MvpView
import com.melrenia.des.utils.PresenterUtils
import kotlin.jvm.functions.Function1

class PresenterApplicationLauncherVideoConfigExecute4(
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: MvpView?,
    private val errorAction: ((Any?) -> Unit)?
) : Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        PresenterUtils.onError(p1, isShowState, isOnlyLoading, mvpView, errorAction)
    }
}
