/*
 * Error callback for a request that yields a pair of a string and a result. The pair's first
 * element is ignored, and the result is passed to PresenterUtils.errorHandle with the stored
 * display flags.
 */
package com.brivonia.wzhxl.module_chat.chat

import mvp.MvpView
import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils
import kotlin.Pair

internal class PresenterChatStartingChatExecuteDefault2(
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val isToast: Boolean,
    private val mvpView: MvpView?
) : (Pair<String, BaseResult<Any>>) -> Unit {
    override fun invoke(p1: Pair<String, BaseResult<Any>>) {
        PresenterUtils.errorHandle(p1.second, isShowState, isOnlyLoading, isToast, mvpView)
    }
}
