/*
 * Error callback for a pair of a string key and an untyped result; it drops the key and passes
 * only the result, with the stored display flags and view, to PresenterUtils.errorHandle.
 */
package com.brivonia.login_ali.setting

import mvp.MvpView
import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils

class BindWechatPairErrorHandler(
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val isToast: Boolean,
    private val mvpView: MvpView?
) : Function1<Pair<String, BaseResult<Any>>, Unit> {
    override fun invoke(errResult: Pair<String, BaseResult<Any>>) {
        PresenterUtils.errorHandle(errResult.second, isShowState, isOnlyLoading, isToast, mvpView)
    }
}
