package com.melrenia.des.utils

import c3.MvpView

import z3.a_2

/**
 * Notifies the view that the request has finished.
 */
internal class ExecuteUtilStringDisposable5(val mvpView:MvpView?) : a_2 {

    override fun run() {
        // With a null view this does nothing; loading is not hidden here.
        mvpView?.onRequestFinished()
    }
}
