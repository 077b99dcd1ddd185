/*
 * Error step for a video-config result paired with a string. Only the BaseResult half of the pair
 * reaches PresenterUtils.errorHandle, together with the flags and view captured at construction.
 */
package com.brivonia.wzhxl.module_chat.rtc

import mvp.MvpView
import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils
import kotlin.Pair
import kotlin.jvm.functions.Function1

class PresenterApplicationLauncherVideoConfigExecute2(
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val isToast: Boolean,
    private val mvpView: MvpView?
) : Function1<Pair<String, BaseResult<Any>>, Unit> {
    override fun invoke(p1: Pair<String, BaseResult<Any>>) {
        PresenterUtils.errorHandle(p1.second, isShowState, isOnlyLoading, isToast, mvpView)
    }
}
