/*
 * When run, asks the wrapped view, if there is one, to dismiss its loading dialog.
 */
package com.brivonia.community

import view.MvpView
import action.ViewDismissRunnable

class ViewDismissTaskB(private val mvpView: MvpView?): ViewDismissRunnable {
    override fun run() {
        mvpView?.dismissLoadingDialog()
    }
}
