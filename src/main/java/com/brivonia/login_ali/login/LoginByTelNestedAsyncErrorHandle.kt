/*
 * Handles an error result from the nested phone-login async call by passing the result half of the
 * pair, with the presenter's current view, to PresenterUtils.errorHandle.
 */
package com.brivonia.login_ali.login

import com.melrenia.des.base.BasePresenter
import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils

/**
 * 手机号登录，
 * 异步嵌套，
 * 的错误处理
 */
class LoginByTelNestedAsyncErrorHandle(private val basePresenter: BasePresenter<*>) :
    (Pair<String, BaseResult<Any>>) -> Unit {
    override fun invoke(pair: Pair<String, BaseResult<Any>>) {
        PresenterUtils.errorHandle(
            pair.second, mvpView = basePresenter.mvpView
        )
    }
}
