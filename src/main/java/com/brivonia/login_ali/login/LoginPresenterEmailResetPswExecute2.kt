/*
 * Callback for a (String, BaseResult<Any>) pair that drops the String key and gives only the
 * BaseResult to PresenterUtils.errorHandle, along with the three display flags and the optional
 * view.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils

//emailResetPsw编译时生成
class LoginPresenterEmailResetPswExecute2(
        private val isShowState: Boolean,
        private val isOnlyLoading: Boolean,
        private val isToast: Boolean,
        private val mvpView: MvpView?
) : Function1<Pair<String, BaseResult<Any>>, Unit> {
    override fun invoke(it: Pair<String, BaseResult<Any>>) {
        PresenterUtils.errorHandle(it.second, isShowState, isOnlyLoading, isToast, mvpView)
    }
}
