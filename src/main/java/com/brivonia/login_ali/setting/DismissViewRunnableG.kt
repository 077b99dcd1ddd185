package com.brivonia.login_ali.setting

import mvp.MvpView
import action.ViewDismissRunnable

/**
 * Finishes the view only when one was supplied, otherwise no-op.
 */
class DismissViewRunnableG(private val view: MvpView?): ViewDismissRunnable {
    override fun run() {
        view?.finish()
    }
}
