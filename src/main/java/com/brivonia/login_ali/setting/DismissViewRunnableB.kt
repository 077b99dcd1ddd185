package com.brivonia.login_ali.setting

import mvp.MvpView
import action.ViewDismissRunnable

/**
 * Finishes the view if present; with a null view nothing happens.
 */
class DismissViewRunnableB(private val view: MvpView?): ViewDismissRunnable {
    override fun run() {
        view?.finish()
    }
}
