/*
 * Completion runnable: run calls onRequestComplete on the view and skips the call when the view is
 * null.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import io.reactivex.functions.Action

class CompleteHideLoadingAction5(private val mvpView:MvpView?):Action{
    override fun run() {
        mvpView?.onRequestEnd()
    }

}
