/*
 * Passes the Throwable, the captured flags, the view and the optional errorAction to
 * PresenterUtils.onError; it keeps no state beyond these constructor values.
 */
package com.brivonia.wzhxl.module_chat.rtc

import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils
import mvp.MvpView

class PresenterApplicationUserInfoOnError(
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: MvpView?,
    private val errorAction: Function1<BaseResult<*>, Unit>?
) : Function1<Throwable, Unit> {

    override fun invoke(it: Throwable) {
        PresenterUtils.onError(it, isShowState, isOnlyLoading, mvpView, errorAction)
    }
}
