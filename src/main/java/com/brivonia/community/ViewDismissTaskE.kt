/*
 * Each run calls dismissLoadingDialog through a null-safe call on the stored view.
 */
package com.brivonia.community

import view.MvpView
import action.ViewDismissRunnable

class ViewDismissTaskE(private val mvpView: MvpView?): ViewDismissRunnable {
    override fun run() {
        mvpView?.dismissLoadingDialog()
    }
}
