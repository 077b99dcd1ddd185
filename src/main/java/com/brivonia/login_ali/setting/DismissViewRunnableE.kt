package com.brivonia.login_ali.setting

import mvp.MvpView
import action.ViewDismissRunnable

/**
 * Nothing happens for a null view; otherwise it is finished.
 */
class DismissViewRunnableE(private val view: MvpView?): ViewDismissRunnable {
    override fun run() {
        view?.finish()
    }
}
