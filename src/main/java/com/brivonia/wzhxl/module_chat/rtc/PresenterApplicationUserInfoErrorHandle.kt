/*
 * Handles errors from the user-info request by dropping the pair's string key and passing only its
 * BaseResult, with the captured flags and view, to PresenterUtils.errorHandle.
 */
package com.brivonia.wzhxl.module_chat.rtc

import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils
import mvp.MvpView
import kotlin.Pair

class PresenterApplicationUserInfoErrorHandle(
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val isToast: Boolean,
    private val mvpView: MvpView?
) : Function1<Pair<String, BaseResult<Any>>, Unit> {

    override fun invoke(it: Pair<String, BaseResult<Any>>) {
        PresenterUtils.errorHandle(it.second, isShowState, isOnlyLoading, isToast, mvpView)
    }
}
