/*
 * Error callback that forwards the throwable, both loading flags, the view and the optional error
 * action to PresenterUtils.onError, adding no handling of its own.
 */
package com.brivonia.login_ali.setting

import mvp.MvpView
import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.UserInfoBean
import com.melrenia.des.utils.PresenterUtils

class UserInfoErrorHandler(
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: MvpView?,
    private val errorAction: ((BaseResult<*>) -> Unit)?
) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        PresenterUtils.onError(throwable, isShowState, isOnlyLoading, mvpView, errorAction)
    }
}
