/*
 * A runnable for doOnTerminate that calls hideLoading if a view exists.
 */
package com.brivonia.login_ali.setting

import mvp.MvpView
import io.reactivex.functions.Action

class HideLoadingOnTerminate(private val mvpView: MvpView?):Action {
    override fun run() {
        mvpView?.hideLoading()
    }
}
