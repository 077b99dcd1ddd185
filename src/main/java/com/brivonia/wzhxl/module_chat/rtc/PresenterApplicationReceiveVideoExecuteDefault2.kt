/*
 * Error callback: passes the pair's BaseResult, with the display flags and view given at
 * construction, to PresenterUtils.errorHandle; the String half is ignored.
 */
package com.brivonia.wzhxl.module_chat.rtc

import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils
import mvp.MvpView

class PresenterApplicationReceiveVideoExecuteDefault2(val isShowState: Boolean, val isOnlyLoading: Boolean, val isToast: Boolean, val mvpView: MvpView?) :
    Function1<Pair<String, BaseResult<Any>>, Unit> {
    override fun invoke(it: Pair<String, BaseResult<Any>>) {
        PresenterUtils.errorHandle(
            it.second, isShowState, isOnlyLoading, isToast, mvpView
        )
    }
}
