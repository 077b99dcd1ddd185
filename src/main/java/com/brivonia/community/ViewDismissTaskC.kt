/*
 * Runs dismissLoadingDialog on the given view; with a null view, run has no effect.
 */
package com.brivonia.community

import mvp.MvpView
import io.reactivex.functions.Action

class ViewDismissTaskC(private val mvpView: MvpView?): Action {
    override fun run() {
        mvpView?.dismissLoadingDialog()
    }
}
