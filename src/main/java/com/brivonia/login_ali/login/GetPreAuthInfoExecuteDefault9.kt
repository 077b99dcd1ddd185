/*
 * Network error handler for pre-auth. It hides loading when either loading flag is set, then
 * passes the Throwable and a fixed message to toastException.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import com.melrenia.des.utils.toastException

class GetPreAuthInfoExecuteDefault9(private val isOnlyLoading:Boolean,private val isShowState:Boolean,
                                   private val mvpView: MvpView?):(Throwable) -> Unit{
    override fun invoke(e: Throwable) {
        if (isOnlyLoading||isShowState){
            mvpView?.hideLoading()
        }
        e.toastException("网络请求出错")
    }
}
