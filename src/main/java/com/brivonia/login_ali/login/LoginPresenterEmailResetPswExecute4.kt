/*
 * Throwable callback that hands the error to PresenterUtils.onError and does nothing else itself.
 * It also passes the loading flags, the optional view and the optional errorAction typed for
 * BaseResult<Boolean>.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils

//emailResetPsw编译时生成
class LoginPresenterEmailResetPswExecute4(
        private val isShowState: Boolean,
        private val isOnlyLoading: Boolean,
        private val mvpView: MvpView?,
        private val errorAction: ((request: BaseResult<*>) -> Unit)?
) : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        PresenterUtils.onError(it, isShowState, isOnlyLoading, mvpView, errorAction)
    }
}
