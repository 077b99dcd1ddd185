/*
 * Action that ends a request by calling onRequestComplete on a non-null view.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import io.reactivex.functions.Action

class CompleteHideLoadingAction2(private val mvpView:MvpView?):Action{
    override fun run() {
        mvpView?.onRequestEnd()
    }

}
