/*
 * Calls dismissLoadingDialog on the held view when run; a null view makes run do nothing.
 */
package com.brivonia.community

import view.MvpView
import action.ViewDismissRunnable

class ViewDismissTaskA(private val mvpView: MvpView?): ViewDismissRunnable {
    override fun run() {
        mvpView?.dismissLoadingDialog()
    }
}
