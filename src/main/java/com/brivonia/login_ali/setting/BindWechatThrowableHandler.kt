/*
 * Throwable callback that hands the error, both loading flags, the view and the optional
 * errorAction unchanged to PresenterUtils.onError, which decides how the failure is shown.
 */
package com.brivonia.login_ali.setting

import mvp.MvpView
import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils

class BindWechatThrowableHandler(
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: MvpView?,
    private val errorAction: ((BaseResult<*>) -> Unit)?
) : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        PresenterUtils.onError(
            e,
            isShowState,
            isOnlyLoading,
            mvpView,
            errorAction
        )
    }
}
