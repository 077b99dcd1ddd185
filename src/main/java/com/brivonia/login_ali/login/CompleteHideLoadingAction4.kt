/*
 * Action whose run only calls onRequestComplete on the view, if there is one.
 */
package com.brivonia.login_ali.login

import mvp.MvpView
import io.reactivex.functions.Action

class CompleteHideLoadingAction4(private val mvpView:MvpView?):Action{
    override fun run() {
        mvpView?.onRequestEnd()
    }

}
