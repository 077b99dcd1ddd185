/*
 * Error callback that restores the content view when a loading or state view may be showing. It
 * then toasts the error with a fixed network-error message.
 */
package com.brivonia.wzhxl.module_chat.rtc

import com.melrenia.des.utils.toastException
import mvp.MvpView

class ReceiveVideoShowError(

    private val isOnlyLoading: Boolean,

    private val isShowState: Boolean,

    private val mvpView: MvpView?

) : Function1<Throwable, Unit> {

    override fun invoke(error: Throwable) {

        if (isOnlyLoading || isShowState) {

            mvpView?.showContent()

        }

        error.toastException("网络请求出错")

    }

}
