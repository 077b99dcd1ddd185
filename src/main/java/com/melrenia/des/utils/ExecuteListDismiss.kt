package com.melrenia.des.utils

import mvp.MvpView

import z3.a_2

class ExecuteListDismiss(private val mvpView: MvpView?) : a_2 {
    /**
     * Calls onRequestFinish only; hideLoading is never called here.
     */
    override fun run() {
        mvpView?.onRequestFinish()
    }
}
