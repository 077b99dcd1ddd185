package com.brivonia.login_ali.setting

import mvp.MvpView
import action.ViewDismissRunnable

/**
 * Finishes the given view; does nothing when the view is null.
 */
class DismissViewRunnableD(private val view: MvpView?): ViewDismissRunnable {
    override fun run() {
        view?.finish()
    }
}
