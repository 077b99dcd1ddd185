package com.brivonia.login_ali.setting

import mvp.MvpView
import action.ViewDismissRunnable

/**
 * Finishes the view when one was given; a null view does nothing.
 */
class DismissViewRunnableA(private val view: MvpView?): ViewDismissRunnable {
    override fun run() {
        view?.finish()
    }
}
