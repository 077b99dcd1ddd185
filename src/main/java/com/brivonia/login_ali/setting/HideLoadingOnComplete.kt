/*
 * Holds a nullable view so the Rx chain can call hideLoading on it, skipping a null view.
 */
package com.brivonia.login_ali.setting

import c3.MvpView
import z3.ViewDismissRunnable

/**
 * Hides the view's loading state once the request terminates.
 */
class HideLoadingOnComplete(private val mvpView: MvpView?) : ViewDismissRunnable {
    override fun run() {
        mvpView?.hideLoading()
    }
}
