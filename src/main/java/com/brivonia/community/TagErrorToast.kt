/*
 * On a request error, hides loading only when isOnlyLoading is set, then always passes the error
 * to toastException with a fixed message.
 */
package com.brivonia.community

import mvp.MvpView

import com.melrenia.des.utils.toastException

/**
 *
 *@ClassName TagErrorToast
 *@Description 失败弹框和隐藏loading
 */
class TagErrorToast(
        private val isOnlyLoading: Boolean,
        private val mvpView: MvpView?
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        if (isOnlyLoading) {
            mvpView?.hideLoading()
        }
        it.toastException("网络请求出错")
    }
}
