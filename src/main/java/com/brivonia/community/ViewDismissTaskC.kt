/*
 * Runs dismissLoadingDialog on the given view; with a null view, run has no effect.
 */
package com.brivonia.community

import view.MvpView
import action.ViewDismissRunnable

class ViewDismissTaskC(private val mvpView: MvpView?): ViewDismissRunnable {
    override fun run() {
        mvpView?.dismissLoadingDialog()
    }
}
