/*
 * Error callback for a keyed result pair. It drops the String key and passes only the BaseResult,
 * with the three display flags and the view, to PresenterUtils.errorHandle.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils

class EmailSendCodeExecuteDefault2(private val isShowState:Boolean,private val isOnlyLoading:Boolean,
                                   private val isToast:Boolean, private val mvpView: MvpView?):(Pair<String, BaseResult<Any>>) -> Unit{
    override fun invoke(disposable: Pair<String, BaseResult<Any>>) {
        PresenterUtils.errorHandle(disposable.second,isShowState,isOnlyLoading,isToast,mvpView)
    }
}
