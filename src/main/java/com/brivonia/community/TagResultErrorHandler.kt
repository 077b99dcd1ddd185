/*
 * Adapts a pair of a string key and a result into a call to PresenterUtils.errorHandle, passing
 * only the result with the stored display flags and view; the key is not used.
 */
package com.brivonia.community

import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils

import mvp.MvpView

/**
 *
 *@ClassName TagResultErrorHandler
 *@Description 错误处理
 */
class TagResultErrorHandler(
        private val isShowState: Boolean,
        private val isOnlyLoading: Boolean,
        private val isToast: Boolean,
        private val mvpView: MvpView?
) : (Pair<String, BaseResult<Any?>>) -> Unit {
    override fun invoke(t: Pair<String, BaseResult<Any?>>) {
        PresenterUtils.errorHandle(t.second, isShowState, isOnlyLoading, isToast, mvpView)
    }
}
