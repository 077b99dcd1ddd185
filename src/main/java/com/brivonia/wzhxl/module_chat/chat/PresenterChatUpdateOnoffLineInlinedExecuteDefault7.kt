/*
 * Sends a BaseResult<String> down one of two paths by its code. When the code is "1", it may hide
 * the loading view and then gives the String data, or null, to action. Any other code goes to
 * PresenterUtils.errorHandle with the view flags, and then to errorAction.
 */
package com.brivonia.wzhxl.module_chat.chat

import mvp.MvpView
import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils

/**
 * 处理请求结果：code 为 "1" 时回调 action，否则交给错误处理
 */
class PresenterChatUpdateOnoffLineInlinedExecuteDefault7(
        private val isHasNet: Boolean,
        private val isShowState: Boolean,
        private val isOnlyLoading: Boolean,
        private val mvpView: MvpView?,
        private val action: ((data: String?) -> Unit)?,
        private val isToast: Boolean,
        private val errorAction: ((error: BaseResult<*>?) -> Unit)?
) : (BaseResult<String>) -> Unit {
    override fun invoke(result: BaseResult<String>) {
        if (result.code == "1") {
            // On success, loading is hidden here only when isHasNet is false and a state or
            // loading view was asked for.
            if (!isHasNet && (isShowState || isOnlyLoading)) {
                mvpView?.hideLoading()
            }
            // Null data, or data of any other type, reaches action as null.
            if (result.data is String) {
                action?.invoke(result.data)
            } else {
                action?.invoke(null)
            }
        } else {
            PresenterUtils.errorHandle(result, isShowState, isOnlyLoading, isToast, mvpView)
            errorAction?.invoke(result)
        }
    }
}
