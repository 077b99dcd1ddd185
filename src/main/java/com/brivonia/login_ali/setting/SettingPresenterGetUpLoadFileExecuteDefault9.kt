/*
 * Error callback for the upload request. It hides the loading indicator when either flag is set,
 * then shows the exception as a toast.
 */
package com.brivonia.login_ali.setting

import com.melrenia.des.utils.toastException
import mvp.MvpView

class SettingPresenterGetUpLoadFileExecuteDefault9(
    private val isOnlyLoading: Boolean,
    private val isShowState: Boolean,
    private val mvpView: MvpView?
) : (Throwable) -> kotlin.Unit {
    override fun invoke(e: Throwable) {
        if (isOnlyLoading || isShowState) {
            mvpView?.hideLoading()
        }
        e.toastException("网络请求出错")
    }
}
