/*
 * Routes an error result of the phone-login request to PresenterUtils.errorHandle. It passes the
 * result half of the pair, along with the display flags and view fixed at construction, and
 * ignores the string key in the pair's first half.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils

/**
 * 手机号登录，
 * 请求结果的错误处理
 */


class LoginByTelExecuteErrorHandle(
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val isToast: Boolean,
    private val mvpView: MvpView?
) :
    (Pair<String, BaseResult<Any>>) -> Unit {
    override fun invoke(pair: Pair<String, BaseResult<Any>>) {
        PresenterUtils.errorHandle(
            pair.second, isShowState, isOnlyLoading, isToast, mvpView
        )
    }
}
