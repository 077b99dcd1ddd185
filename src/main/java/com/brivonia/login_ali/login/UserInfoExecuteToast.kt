/*
 * Handles a thrown error by hiding the loading indicator when either flag is set, then showing a
 * toast for the exception with a fixed message.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import com.melrenia.des.utils.toastException

class UserInfoExecuteToast(private val isOnlyLoading: Boolean, private val isShowState: Boolean, private val mvpView: MvpView?) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        // Hiding runs first, so the toast appears after the indicator is dismissed.
        if (isOnlyLoading || isShowState) {
            mvpView?.hideLoading()
        }
        e.toastException("网络请求出错")
    }
}
