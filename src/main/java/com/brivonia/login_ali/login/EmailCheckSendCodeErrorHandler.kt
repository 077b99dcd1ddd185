/*
 * Passes the result half of a string-and-result pair to the shared presenter error handling with
 * the flags given at construction; the string half is not used.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import com.melrenia.des.base.BaseResult
import com.melrenia.des.utils.PresenterUtils

class EmailCheckSendCodeErrorHandler(
    private val isShowState: Boolean,
    private val isOnlyLoading: Boolean,
    private val isToast: Boolean,
    private val mvpView: MvpView?,
) : (Pair<String, BaseResult<Any>>) -> Unit {

    override fun invoke(it: Pair<String, BaseResult<Any>>) {
        PresenterUtils.errorHandle(
            it.second,
            isShowState,
            isOnlyLoading,
            isToast,
            mvpView,
        )
    }
}
