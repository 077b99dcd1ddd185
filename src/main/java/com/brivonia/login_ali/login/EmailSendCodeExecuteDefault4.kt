/*
 * Throwable handler that passes the error, both loading flags, the view and the optional
 * errorAction unchanged to PresenterUtils.onError.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils

class EmailSendCodeExecuteDefault4(private val isShowState:Boolean,private val isOnlyLoading:Boolean,
                                   private val mvpView: MvpView?,private val errorAction: ((BaseResult<*>) -> Unit)?):(Throwable) -> Unit{
    override fun invoke(e: Throwable) {
        PresenterUtils.onError(e,isShowState,isOnlyLoading,mvpView,errorAction)
    }
}
