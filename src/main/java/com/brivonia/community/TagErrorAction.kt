/*
 * Forwards any Throwable unchanged to PresenterUtils.onError, along with the stored loading flags,
 * the view and the optional error callback.
 */
package com.brivonia.community

import mvp.MvpView

import com.melrenia.des.utils.PresenterUtils

/**
 *
 *@ClassName TagErrorAction
 *@Description 错误处理
 */
class TagErrorAction(
        private val isShowState: Boolean,
        private val isOnlyLoading: Boolean,
        private val mvpView: MvpView?,
        private val errorAction: ((Any?) -> Unit)?
) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        PresenterUtils.onError(t, isShowState, isOnlyLoading, mvpView, errorAction)
    }
}
