/*
 * Completion runnable: run calls onRequestComplete on the view and skips the call when the view is
 * null.
 */
package com.brivonia.login_ali.login

import c3.MvpView
import z3.ViewDismissRunnable

class CompleteHideLoadingAction3(private val mvpView:MvpView?):ViewDismissRunnable{
    override fun run() {
        mvpView?.onRequestComplete()
    }

}
