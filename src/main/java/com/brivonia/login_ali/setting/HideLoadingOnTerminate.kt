/*
 * A runnable for doOnTerminate that calls hideLoading if a view exists.
 */
package com.brivonia.login_ali.setting

import c3.MvpView
import z3.ViewDismissRunnable

class HideLoadingOnTerminate(private val mvpView: MvpView?):ViewDismissRunnable {
    override fun run() {
        mvpView?.hideLoading()
    }
}
