package com.brivonia.wzhxl.module_chat.chat

import mvp.MvpView
import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils

/**
 * Error callback for a request that passes the result half of the pair to the shared error
 * handler. It also passes the stored state, loading-only and toast flags and the view; the string
 * key is ignored.
 */
class DeledeImErrorHandler(private val isShowState: Boolean,
                           private val isOnlyLoading: Boolean,
                           private val isToast: Boolean,
                           private val mvpView: MvpView?,) :
    (Pair<String?, BaseResult<Any>>) -> Unit {
    override fun invoke(pair: Pair<String?, BaseResult<Any>>) {
        PresenterUtils.errorHandle(
            pair.second,
            isShowState,
            isOnlyLoading,
            isToast,
            mvpView = mvpView
        )
    }

}
