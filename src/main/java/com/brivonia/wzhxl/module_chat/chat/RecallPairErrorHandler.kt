/*
 * Error handler for a result paired with a string. It drops the string and passes only the
 * BaseResult, with the stored state, loading and toast flags and the view, to
 * PresenterUtils.errorHandle.
 */
package com.brivonia.wzhxl.module_chat.chat

import mvp.MvpView
import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils

class RecallPairErrorHandler(
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val isToast: Boolean,
    private val mvpView: MvpView?
) : (Pair<String, BaseResult<*>>) -> Unit {
    override fun invoke(pair: Pair<String, BaseResult<*>>) {
        PresenterUtils.errorHandle(
            pair.second,
            isShowState,
            isOnlyLoading,
            isToast,
            mvpView
        )
    }

}
