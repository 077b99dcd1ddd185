/*
 * Handles an error result from the phone-login async request by passing the result half of the
 * pair, with the presenter's view, to PresenterUtils.errorHandle.
 */
package com.brivonia.login_ali.login

import com.melrenia.des.base.BasePresenter
import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils

/**
 * 手机号登录
 * 异步请求
 * 的错误处理
 */

class LoginByTelAsyncErrorHandle(private val basePresenter: BasePresenter<*>) :
    (Pair<String, BaseResult<Any>>) -> Unit {
    override fun invoke(pair: Pair<String, BaseResult<Any>>) {
        // The view is read from the presenter each time this runs, not when the handler is built.
        PresenterUtils.errorHandle(
            pair.second, mvpView = basePresenter.mvpView
        )
    }
}
