package com.melrenia.des.utils

import mvp.MvpView

import com.melrenia.des.base.BaseResult

/**
 * Only the BaseResult half of the pair reaches errorHandle; the string is ignored.
 */
class AsyncErrorWithMvpView(private val mvpView: MvpView?) : (Pair<String, BaseResult<Any>>) -> Unit {
    override fun invoke(it: Pair<String, BaseResult<Any>>) {
        // Falls back to the top activity if it is still alive and is a view itself
        val view: MvpView? = this.mvpView ?: AppManager.topActivity?.takeIf {
            !(it.isFinishing || it.isDestroyed)
        } as? MvpView
        // view is null when mvpView is null and no live top activity is an MvpView.
        PresenterUtils.errorHandle(it.second, mvpView = view)
    }
}
