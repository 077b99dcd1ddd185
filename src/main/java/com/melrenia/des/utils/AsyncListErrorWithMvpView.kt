package com.melrenia.des.utils

import mvp.MvpView

import com.melrenia.des.base.BaseResult

/**
 * Unlike AsyncErrorWithMvpView, the fallback skips the finishing or destroyed check, and the
 * string half is ignored.
 */
class AsyncListErrorWithMvpView(private val mvpView: MvpView?) : (Pair<String, BaseResult<Any>>) -> Unit {
    override fun invoke(it: Pair<String, BaseResult<Any>>) {
        // Falls back to the top activity if it is a view itself
        val view: MvpView? = this.mvpView ?: AppManager.topActivity as? MvpView
        PresenterUtils.errorHandle(it.second, mvpView = view)
    }
}
