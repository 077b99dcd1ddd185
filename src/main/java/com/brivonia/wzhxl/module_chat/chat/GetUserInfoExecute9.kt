/*
 * Error handler for failed requests: if either loading flag is set it hides loading, then it shows
 * the throwable as a toast with a fixed message.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.melrenia.des.utils.toastException
import mvp.MvpView

class GetUserInfoExecute9(private val isOnlyLoading: Boolean, private val isShowState: Boolean, private val mvpView: MvpView?) : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        if (isOnlyLoading || isShowState) {
            mvpView?.hideLoading()
        }
        it.toastException("网络请求出错")
    }
}
