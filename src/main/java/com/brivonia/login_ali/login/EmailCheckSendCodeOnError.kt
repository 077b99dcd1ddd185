/*
 * Throwable callback that hands the error to the shared presenter error handling together with the
 * state and loading flags, view and optional error action.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils

class EmailCheckSendCodeOnError(
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val mvpView: MvpView?,
    private val errorAction: ((BaseResult<*>) -> Unit)?,
) : (Throwable) -> Unit {
    
    override fun invoke(it: Throwable) {
        PresenterUtils.onError(
            it,
            isShowState,
            isOnlyLoading,
            mvpView,
            errorAction,
        )
    }
}
