/*
 * Error callback that dismisses the loading indicator when either display flag is set. It then
 * toasts the Throwable through toastException, passing a network-request-error message as the
 * second argument.
 */
package com.brivonia.login_ali.setting

import mvp.MvpView
import com.melrenia.des.utils.toastException

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class UnbindWechatErrorToast(
    val isOnlyLoading: Boolean,
    val isShowState: Boolean,
    val mvpView: MvpView?
) : Lambda<Unit>(1), Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        if (isOnlyLoading || isShowState) {
            mvpView?.dismissLoading()
        }
        Throwable::toastException.invoke(p1, "网络请求出错")
    }
}
