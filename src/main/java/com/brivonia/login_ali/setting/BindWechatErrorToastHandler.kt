/*
 * Handles a failed request by hiding the loading indicator when either loading flag is set, then
 * showing the throwable as a toast with a fixed fallback message.
 */
package com.brivonia.login_ali.setting

import mvp.MvpView
import com.melrenia.des.utils.toastException

class BindWechatErrorToastHandler(
    private val isOnlyLoading: Boolean,
    private val isShowState: Boolean,
    private val mvpView: MvpView?
) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        if (isOnlyLoading || isShowState) mvpView?.hideLoading()
        throwable.toastException("网络请求出错")
    }
}
