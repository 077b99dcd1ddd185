/*
 * Handles a request failure by hiding loading when either flag is set, then showing the throwable
 * as a toast with a fixed fallback message.
 */
package com.brivonia.community

import mvp.MvpView

import com.melrenia.des.utils.toastException

import kotlin.jvm.internal.Lambda

class PostQuestionExecute18(private val isOnlyLoading: Boolean, private val isShowState: Boolean,
                                     private val mvpView: MvpView?) : Lambda<Unit>(1), (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        // This is the same flag test PostQuestionExecute3 uses before calling showLoading.
        if (isOnlyLoading || isShowState) {
            mvpView?.hideLoading()
        }
        it.toastException("网络请求出错")
    }
}
