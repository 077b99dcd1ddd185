/*
 * Dismisses the view's loading dialog on each run; a null view is skipped silently.
 */
package com.brivonia.community

import view.MvpView
import action.ViewDismissRunnable

class ViewDismissTaskD(private val mvpView: MvpView?): ViewDismissRunnable {
    override fun run() {
        mvpView?.dismissLoadingDialog()
    }
}
