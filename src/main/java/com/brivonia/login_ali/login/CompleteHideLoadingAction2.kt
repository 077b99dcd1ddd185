/*
 * ViewDismissRunnable that ends a request by calling onRequestComplete on a non-null view.
 */
package com.brivonia.login_ali.login

import c3.MvpView
import z3.ViewDismissRunnable

class CompleteHideLoadingAction2(private val mvpView:MvpView?):ViewDismissRunnable{
    override fun run() {
        mvpView?.onRequestComplete()
    }

}
