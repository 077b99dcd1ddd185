/*
 * Error callback that hands the thrown error, both loading flags, the view and the optional error
 * action to PresenterUtils.onError.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import com.melrenia.des.utils.PresenterUtils

class CheckConsultantLoginThrowableError(private val isShowState:Boolean, private val isOnlyLoading:Boolean, private val mvpView: MvpView?, private val errorAction:((Any?)->Unit)?) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        PresenterUtils.onError(error, isShowState, isOnlyLoading, mvpView, errorAction)
    }
}
