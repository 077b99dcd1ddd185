package com.brivonia.wzhxl.module_chat.chat

import mvp.MvpView
import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils

/**
 * Final handler for a string result: code "1" counts as success and anything else counts as
 * failure.
 */
class DeledeImResultHandler(private val isHasNet: Boolean,
                            private val isShowState: Boolean,
                            private val isOnlyLoading: Boolean,
                            private val mvpView: MvpView?,
                            private val action: ((String?) -> Unit)?,
                            private val isToast: Boolean,
                            private val errorAction: ((BaseResult<String>) -> Unit)?,) : (BaseResult<String>) -> Unit{
    override fun invoke(result: BaseResult<String>) {
        if (result.code == "1") {
            // Loading is hidden here only when isHasNet is false and a loading flag was set.
            if (!isHasNet && (isShowState || isOnlyLoading) && mvpView != null) {
                mvpView.hideLoading()
            }
            // The action receives the data string, or null when the result carries none.
            if (result.data is String) {
                action?.invoke(result.data as String)
            } else {
                action?.invoke(null)
            }
        } else {
            // Shared error handling runs first, and the optional error callback is invoked after
            // it.
            PresenterUtils.errorHandle(result, isShowState, isOnlyLoading, isToast, mvpView = mvpView)
            errorAction?.invoke(result)
        }
    }

}
