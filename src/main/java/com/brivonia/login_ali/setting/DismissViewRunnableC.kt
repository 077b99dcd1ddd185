package com.brivonia.login_ali.setting

import mvp.MvpView
import action.ViewDismissRunnable

/**
 * A null view is skipped; otherwise the view is finished.
 */
class DismissViewRunnableC(private val view: MvpView?): ViewDismissRunnable {
    override fun run() {
        view?.finish()
    }
}
