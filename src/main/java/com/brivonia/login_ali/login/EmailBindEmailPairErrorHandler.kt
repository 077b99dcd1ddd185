/*
 * Callback for a pair of a string and an untyped result. Only the result, flags and view are
 * passed to PresenterUtils.errorHandle.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils

class EmailBindEmailPairErrorHandler(
        val isShowState: Boolean,
        val isOnlyLoading: Boolean,
        val isToast: Boolean,
        val mvpView: MvpView?
) : (Pair<String, BaseResult<Any>>) -> Unit {
    override fun invoke(it: Pair<String, BaseResult<Any>>) {
        PresenterUtils.errorHandle(it.second, isShowState, isOnlyLoading, isToast, mvpView)
    }
}
