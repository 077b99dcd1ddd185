/*
 * Hands a BaseResult to PresenterUtils.errorHandle with the stored, possibly null view; no
 * fallback view is looked up.
 */
package com.melrenia.des.utils

import mvp.MvpView

import com.melrenia.des.base.BaseResult

internal class AsyncResultErrorWithMvpView(
    private val mvpView: MvpView?) : ((BaseResult<Any>) -> Unit) {
    override fun invoke(p1: BaseResult<Any>) {
        PresenterUtils.errorHandle(p1, mvpView = mvpView)
    }
}
