package com.melrenia.des.utils

import mvp.MvpView

import io.reactivex.functions.Action

/**
 * Notifies the view that the request has finished.
 */
internal class ExecuteUtilStringDisposable5(val mvpView:MvpView?) : Action {

    override fun run() {
        // With a null view this does nothing; loading is not hidden here.
        mvpView?.onRequestEnd()
    }
}
