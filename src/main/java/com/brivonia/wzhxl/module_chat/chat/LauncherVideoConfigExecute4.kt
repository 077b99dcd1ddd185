/*
 * Passes a stream error, together with both loading flags, the view and the optional errorAction,
 * to PresenterUtils.onError, which handles everything from there.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils
import mvp.MvpView

class LauncherVideoConfigExecute4(private val isShowState: Boolean, private val isOnlyLoading: Boolean, private val mvpView: MvpView?, private val errorAction: ((BaseResult<*>) -> Unit)?) :
    Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        PresenterUtils.onError(it, isShowState, isOnlyLoading, mvpView, errorAction)
    }
}
