package com.melrenia.des.utils

import mvp.MvpView

import io.reactivex.functions.Action

class ExecuteListDismiss(private val mvpView: MvpView?) : Action {
    /**
     * Calls onRequestEnd only; hideLoading is never called here.
     */
    override fun run() {
        mvpView?.onRequestEnd()
    }
}
