/*
 * ViewDismissRunnable whose run only calls onRequestComplete on the view, if there is one.
 */
package com.brivonia.login_ali.login

import c3.MvpView
import z3.ViewDismissRunnable

class CompleteHideLoadingAction4(private val mvpView:MvpView?):ViewDismissRunnable{
    override fun run() {
        mvpView?.onRequestComplete()
    }

}
